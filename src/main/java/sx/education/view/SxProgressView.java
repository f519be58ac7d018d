/*
 * Draws a round download button whose look follows an integer state. The states are 0 start, 1
 * waiting, 2 downloading, 3 paused, 4 complete and 5 error. In state 2 onDraw paints a progress
 * ring with a centred percentage. In every other state it paints the bitmap for that state. Taps
 * move the state forward and notify an OnSxProgressListener, while setProgress and setCurrentState
 * let outside code drive the state; every change ends in invalidate() so the view is redrawn.
 */
package sx.education.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import sx.education.R;

/**
 * 描述：自定义下载控件
 * 状态值：0 开始，1 等待，2 下载中，3 暂停，4 完成，5 错误
 */
public class SxProgressView extends View implements View.OnClickListener {

    private int progressColor;//进度圆环的颜色
    private int ringWidth;//进度环的宽度

    //下载状态的对应值
    private int currentState = 0;//默认显示开始下载按钮
    /**
     * Treated as a percentage; onDraw scales it by 360/100 to get the sweep angle.
     */
    private int progress = 0;//进度值
    private int trackColor;//底部轨迹颜色

    private Paint paint;
    private DisplayMetrics displayMetrics;

    //各个状态对应的图片
    private Bitmap startBitmap;
    private Bitmap waitBitmap;
    private Bitmap pauseBitmap;
    private Bitmap successBitmap;
    private Bitmap errorBitmap;

    private OnSxProgressListener listener;
    /**
     * No range check is done, so the caller must pass one of the listed state values.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
        invalidate();//刷新界面 触发执行OnDraw()
    }

    public void setOnSxProgressListener(OnSxProgressListener listener) {
        this.listener = listener;
    }

    public SxProgressView(Context context) {
        this(context, null);
    }

    public SxProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes loads the colours and bitmaps, and initPaint creates the paint and
     * displayMetrics that onDraw and onMeasure need; both must finish before the view is measured
     * or drawn.
     */
    public SxProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        initPaint();

        bindClickListener();

    }

    /**
     * 设置点击事件监听
     */
    private void bindClickListener() {
        this.setOnClickListener(this);
    }

    /**
     * 初始化paint
     */
    private void initPaint() {
        displayMetrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setAntiAlias(true);// 设置是否抗锯齿
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(1);// 设置画笔的宽度
        // The size is 24 raw pixels and is not scaled by screen density.
        paint.setTextSize(24);// 文字字体
        paint.setFakeBoldText(false);//不进行粗体设置
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        //对应xml中的styleable
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SxProgressView);
        // When the attributes cannot be read, fixed defaults are used instead of the XML values.
        if(array!=null){
            // Indexes 0 and 1 are positions in the SxProgressView styleable array.
            progressColor = array.getColor(0, Color.parseColor("#fabf37"));//默认设置的黄色
            ringWidth = array.getInt(1, 10);//progress圆环的宽度  默认10

            array.recycle();//要及时回收TypedArray
        }else {
            progressColor = Color.parseColor("#fabf37");//默认设置的黄色
            ringWidth = 30;
        }

        trackColor = Color.parseColor("#e8e8e8");//默认底部轨迹颜色灰色

        startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.download_start);
        waitBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.download_wait);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.download_pause);
        successBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.download_success);
        errorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.download_error);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //AT_MOST时采用 densityDpi * 30 与给定尺寸中的较小值，其余模式采用给定的尺寸

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int  widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        // AT_MOST (for example wrap_content) uses densityDpi * 30, limited by widthSize.
        // At 160 dpi this gives 4800 px before the limit.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(displayMetrics.densityDpi * 30, widthSize);
        } else {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(displayMetrics.densityDpi * 30, heightSize);
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the downloading state draws the ring. For 25% the yellow arc starts at -90 (the
        // top) and sweeps 25*360/100 = 90 degrees clockwise. Integer math truncates, so 33% gives
        // 11880/100 = 118 degrees.
        if (currentState == 2) {
            paint.setColor(progressColor);//设置画笔颜色
            //绘制黄色进度圆弧
            canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -90, progress * 360 / 100, false, paint);

            //居中显示
            int textWidth = (int) (getWidth() - paint.measureText(String.valueOf(progress) + "%")) / 2;
            // ascent() is negative, so subtracting ascent and descent and halving puts the text
            // baseline where the glyphs sit centred vertically.
            int textHeight = (int) (getHeight() - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(String.valueOf(progress) + "%", textWidth, textHeight, paint);
            // The grey track begins where the progress arc ends. For 25% it starts at 90 - 90 = 0
            // degrees and sweeps 360 - 90 = 270, closing the circle.
            paint.setColor(trackColor);//设置画笔颜色
            //绘制灰色的剩余进度圆弧  需要对缺的部分进行弧度的计算
            canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), (progress * 360 / 100) - 90, 360 -  progress * 360 / 100, false, paint);
            canvas.drawText(String.valueOf(progress) + "%", textWidth, textHeight, paint);

        } else {
            Bitmap bitmap = null;
            if (currentState == 0) {
                bitmap = startBitmap;//默认图片为开始下载的图片
            } else if (currentState == 1) {
                bitmap = waitBitmap;
            } else if (currentState == 3) {
                bitmap = pauseBitmap;
            } else if (currentState == 5) {
                bitmap = errorBitmap;
            } else if (currentState == 4) {
                bitmap = successBitmap;
            }
            //绘制在画布(0,0)位置
            if (bitmap != null) {
                // The bitmap is drawn at its own size from the top-left corner and is not scaled
                // to the view.
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }

    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Any progress update forces the downloading state, even from paused or complete.
        currentState = 2;//正在下载
        this.progress = progress;

        invalidate();//刷新界面 触发执行OnDraw()
    }

    @Override
    public void onClick(View v) {
        // 0, 5 and 3 all go to waiting (1), 2 goes to paused (3), and 4 only notifies the
        // listener. State 1 has no case, so a tap then only redraws.
        switch (currentState){
            case 0://默认初始状态，未开始下载
            case 5://下载错误
            case 3://下载暂停
                // The state changes before the listener runs, so the listener sees waiting and can
                // set another state through setCurrentState.
                currentState = 1;//如果点击了下载，状态进入等待状态
                if(listener!=null){
                    //让外界去真正处理相应
                    listener.onDownloadStart(this);
                }
                break;
            case 2://正在下载，点击暂停下载
                currentState = 3;//暂停
                if(listener!=null){
                    listener.onDownloadPause(this);
                }
                break;
            // Complete keeps its state, and the return skips the invalidate below because nothing
            // changed.
            case 4://下载完成
                if(listener!=null){
                    listener.onDownloadComplete(this);
                }
                return;
        }

        invalidate();//刷新界面 触发执行OnDraw()
    }

    //定义接口
    public interface OnSxProgressListener{
        void onDownloadStart(SxProgressView sxProgressView);
        void onDownloadPause(SxProgressView sxProgressView);
        void onDownloadComplete(SxProgressView sxProgressView);
    }
}
