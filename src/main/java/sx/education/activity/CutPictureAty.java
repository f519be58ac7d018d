/*
 * prepare keeps the cropped bitmap in square. onClick writes that bitmap as a JPEG at quality 90
 * to cut_picture.jpg, overwriting any earlier result. When prepare cannot decode the file, square
 * stays null and the screen returns cancelled.
 */
package sx.education.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sx.education.R;

/**
 * Crops the picture at extra "path" to its centre square. "确定" writes the square as a JPEG in the
 * cache folder and returns its path as extra "path"; "取消" returns RESULT_CANCELED.
 */
public class CutPictureAty extends BaseActivity implements View.OnClickListener {

    /**
     * The longest side allowed after sampling, in pixels.
     */
    private static final int MAX_SIDE = 1024;
    private Bitmap square;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cut_picture;
    }

    @Override
    public void prepare() {
        String path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits. A 4000x3000 picture gives 4000,
        // 2000, then 1000, so sample is 4 and the bitmap is about 1000x750. An unreadable file
        // leaves both sizes at -1, so the loop stops at 1 and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            showToast("图片没找到");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre crop: for 1000x750 the side is 750, the left offset is (1000-750)/2 = 125 and the
        // top offset is 0.
        square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.cut_picture_iv)).setImageBitmap(square);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.cut_picture_cancel_tv).setOnClickListener(this);
        findViewById(R.id.cut_picture_ok_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cut_picture_ok_tv && square != null) {
            // Falls back to the internal cache when external storage is unavailable.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File out = new File(dir, "cut_picture.jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (IOException e) {
                showToast("图片保存失败");
                // Stays open after a failed write so the user can try again or cancel.
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
