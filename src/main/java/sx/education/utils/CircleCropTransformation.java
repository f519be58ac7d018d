/*
 * Glide bitmap transformation that turns any image into a circle. transform ignores the requested
 * output size and hands the source to cropToCircle. cropToCircle takes the centred square of the
 * source and paints it through a shader as a filled circle onto a square bitmap, reusing one from
 * Glide's pool when it can. getId returns the class name, so every instance counts as the same
 * transformation in Glide's cache key.
 */
package sx.education.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

    /**
     * @param context Context that is used to retrieve a {@link BitmapPool}
     */
    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                               int outHeight) {
        return cropToCircle(pool, toTransform);
    }

    private static Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // Example: a 300x200 source gives diameter 200, marginLeft 50 and marginTop 0, so the
        // middle 200x200 square is kept.
        int diameter = Math.min(source.getWidth(), source.getHeight());
        int marginLeft = (source.getWidth() - diameter) / 2;
        int marginTop = (source.getHeight() - diameter) / 2;

        Bitmap croppedBitmap = Bitmap.createBitmap(source, marginLeft, marginTop, diameter,
                diameter);
        // A pooled ARGB_8888 bitmap of exactly the square size is reused when the pool has one;
        // null means none was free, so a new one is allocated.
        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (result == null)
            result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(croppedBitmap, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The circle is centred at (radius, radius) so it touches all four edges of the square;
        // with diameter 200 that is centre (100,100) and radius 100.
        float radius = diameter / 2.0f;
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }

}
