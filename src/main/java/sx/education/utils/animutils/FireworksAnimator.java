/*
 * Plays a frame-by-frame animation on an ImageView by posting a Runnable to a Handler that shows
 * the next resource id every interval milliseconds. getInstance keeps one shared FireworksAnimator
 * holding the loop setting, and createAnimator builds an inner FrameAnimator that reads it. From
 * Honeycomb on, frames are decoded into one shared mutable bitmap through
 * BitmapFactory.Options.inBitmap instead of a new bitmap per frame. Playback ends when playing
 * turns false or the view has been collected. The listener is then told, the image is cleared and
 * the bitmap is recycled.
 */
package sx.education.utils.animutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

import sx.education.R;

public class FireworksAnimator {

    private boolean loop = true;

    private Context context;

    private int[] frames = {
            R.mipmap.fireworks01, R.mipmap.fireworks02, R.mipmap.fireworks03, R.mipmap.fireworks04,
            R.mipmap.fireworks05, R.mipmap.fireworks06, R.mipmap.fireworks07, R.mipmap.fireworks08,
            R.mipmap.fireworks09, R.mipmap.fireworks10, R.mipmap.fireworks11, R.mipmap.fireworks12,
            R.mipmap.fireworks13, R.mipmap.fireworks14, R.mipmap.fireworks15, R.mipmap.fireworks16,
            R.mipmap.fireworks17, R.mipmap.fireworks18, R.mipmap.fireworks19, R.mipmap.fireworks20,
            R.mipmap.fireworks21, R.mipmap.fireworks22, R.mipmap.fireworks23, R.mipmap.fireworks24,
            R.mipmap.fireworks25, R.mipmap.fireworks26, R.mipmap.fireworks27, R.mipmap.fireworks28,
            R.mipmap.fireworks29, R.mipmap.fireworks30, R.mipmap.fireworks31, R.mipmap.fireworks32,
            R.mipmap.fireworks33,R.mipmap.fireworks34, R.mipmap.fireworks35, R.mipmap.fireworks36
    };



    public int frameInterval = 20;

    public FireworksAnimator(Context context, boolean loop) {
        this.context = context;
        this.loop = loop;
    }

    private static FireworksAnimator instance;


    /**
     * Only the first call's application context and loop are kept; later calls return that same
     * instance and ignore their arguments.
     */
    public static FireworksAnimator getInstance(Context context, boolean loop) {
        if (instance == null) {
            instance = new FireworksAnimator(context.getApplicationContext(), loop);
        }
        return instance;
    }

    /**
     * Uses the given ids and the interval in milliseconds, not this object's frames or
     * frameInterval fields.
     */
    public FrameAnimator createAnimator(ImageView view, int[] frames, int interval) {
        return new FrameAnimator(view, frames, interval);
    }


    /**
     * Non-static, so each animator reads the enclosing instance's loop flag. playing asks the
     * posted Runnable to continue, and running records that a Runnable is scheduled.
     */
    public class FrameAnimator {

        private BitmapFactory.Options options;
        private Bitmap bitmap = null;

        private int[] frames;
        private int interval;
        private int index;
        private SoftReference<ImageView> viewRef;
        private OnFinishListener listener;
        private boolean playing;

        private boolean running;

        /**
         * Built with no Looper argument, so it posts to the looper of the thread that creates the
         * animator.
         */
        private Handler handler = new Handler();

        public FrameAnimator(ImageView view, int[] frames, int interval) {
            this.frames = frames;
            // Starts before the first frame so the first nextFrame call returns frames[0].
            this.index = -1;
            this.viewRef = new SoftReference<>(view);
            this.playing = false;
            this.running = false;
            this.interval = interval;

            // Shows frame 0 at once, and that frame's bitmap sets the size and config of the
            // shared bitmap; frames must be non-empty.
            view.setImageResource(this.frames[0]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Drawable drawable = view.getDrawable();
                Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());//新建画布

                options = new BitmapFactory.Options();
                // Decodes with these options reuse this bitmap's memory, and inMutable and a
                // sample size of 1 go with that reuse.
                options.inBitmap = bitmap;//跟画布关联
                options.inMutable = true;
                options.inSampleSize = 1;
            }
        }

        /**
         * Example with 36 ids: calls 1 to 36 return indexes 0 to 35, and the 37th call pushes
         * index to 36 so the branch below takes over.
         */
        private int nextFrame() {
            index++;
            if (index >= frames.length) {
                // when loop is set, stay on the last frame and stop; otherwise restart from the first
                index = loop ? frames.length - 1 : 0;
                playing = !loop;
            }
            return frames[index];
        }


        /**
         * When a Runnable is already scheduled, this only sets playing again.
         */
        public synchronized void start() {
            //播放
            playing = true;

            if (!running){
                Runnable runnable=new Runnable() {
                    @Override
                    public void run() {
                        ImageView view = viewRef.get();

                        if (playing && view!=null) {
                            running = true;
                            // Scheduled before decoding, so frames are timed from the start of
                            // each tick; the check above on the next tick is what ends the chain.
                            handler.postDelayed(this,interval);
                            int id = nextFrame();

                            if (bitmap != null) {
                                Bitmap bmp = null;
                                try {
                                    // A failed decode leaves bmp null, and the previous image
                                    // stays until the next tick.
                                    bmp = BitmapFactory.decodeResource(view.getResources(), id, options);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (bmp != null) {
                                    view.setImageBitmap(bmp);
                                }
                            }else{
                                view.setImageResource(id);
                            }
                        }else{
                            running = false;
                            if (listener!=null)listener.onFinish();

                            if (view != null) {
                                view.setImageBitmap(null);
                            }
                            if (bitmap != null) {
                                // With bitmap null afterwards, a later start on this animator sets
                                // frames by resource id.
                                bitmap.recycle();
                                bitmap = null;
                            }
                        }
                    }
                };
                handler.post(runnable);


            }
        }
    }


    public interface OnFinishListener{
        void onFinish();
    }
}
