/*
 * Lets the user choose a picture for one of five upload slots, crop and shrink it, and send it to
 * the server as a base64 data URI. The "type" extra picks the slot. prepare first asks the server
 * for the slot's label and current image. A picture from the album or camera then passes through
 * CutPictureAty, scaleBitmap and compressBitmapQuality before it is shown and stored in
 * base64Image. Submit uploads that string under the same slot key, and on success the screen
 * closes two seconds later.
 */
package sx.education.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.utils.BitmapEncoder;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

public class SendPictureActivity extends BaseActivity {
    /**
     * Request code for the camera intent in onActivityResult; the album uses 2 and the crop screen
     * uses 3.
     */
    private final int cameraRequestCode = 1;
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.send_photo_type_tv) TextView mTypeTv;
    @BindView(R.id.send_photo_albun) Button sendPhotoAlbun;
    @BindView(R.id.send_photo_take) Button sendPhotoTake;
    @BindView(R.id.send_photo_submit) Button mSubmit;
    @BindView(R.id.send_picture_show) ImageView mIv;
    /**
     * The "type" extra from the starting intent; it decides the server key for both the info
     * request and the upload.
     */
    private String pictureType = null;
    private SimpleLoadDialog loadingDialog;
    private HashMap<String, String> submitParams;
    /**
     * Data-URI string built by encodeBitmapBase64. Submit does nothing while it is null or empty,
     * so a picture must be picked and cropped first.
     */
    String base64Image;
    private String uploadType;
    private HashMap<String, String> uploadParams;
    private String typeText;
    private String defaultType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_send_picture;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void prepare() {
        Intent intent = getIntent();
        pictureType = intent.getStringExtra("type");
        // Each of the five accepted values maps to the server key sent as "type". submitPicture
        // repeats this mapping, so both requests address the same slot.
        showLoadingDialog();
        if ("identity".equals(pictureType)) {
            uploadPicture("id_just_url");
        } else if ("identityReverse".equals(pictureType)) {
            uploadPicture("id_back_url");
        } else if ("grad".equals(pictureType)) {
            uploadPicture("degrees_url");
        } else if ("prove".equals(pictureType)) {
            uploadPicture("prove_url");
        } else if ("photo".equals(pictureType)) {
            uploadPicture("head_url");
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new SimpleLoadDialog(this);
        loadingDialog.show();
    }

    /**
     * All four buttons share this handler; the binding passes the clicked view, and the switch
     * chooses the action by its ID.
     */
    @OnClick({R.id.back, R.id.send_photo_albun, R.id.send_photo_submit, R.id.send_photo_take})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_photo_albun:
                pickFromAlbum();

                break;
            case R.id.send_photo_take:
                openCameraWithPermission();
                break;
            case R.id.send_photo_submit:
                if (!"".equals(base64Image) && base64Image != null) {
                    submitPicture();
                }
                break;
            default:
                break;
        }
    }

    private void openCameraWithPermission() {
        // Runtime permission checks apply only from Android 6.0 on; on older versions the
        // install-time grant is assumed and the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // The code-2 result handler reads grantResults[0] and grantResults[2], which are
                // READ_EXTERNAL_STORAGE and CAMERA in this order. The camera opens only if both
                // are granted.
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS}, 2);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /** 选择相册并返回图片 */
    private void pickFromAlbum() {
        // 在android6.0之前会默认返回true 默认有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteExternalPermission = ContextCompat.checkSelfPermission(SendPictureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // 有没有读SD卡的权限
            if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有读的权限，去申请读的权限，会弹出对话框
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }

    }

    /**
     * The result returns to onActivityResult as request code 2. Permission requests reuse the same
     * numbers, but they are reported to onRequestPermissionsResult, so the codes do not collide.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * The camera app writes the full-size photo to temp.jpg in external storage instead of
     * returning a thumbnail. onActivityResult rebuilds the same path for cropping, and each new
     * capture overwrites the previous file.
     */
    private void openCamera() {
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent1, cameraRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.logLong("权限回调");
        switch (requestCode) {
            // 拍照所需的权限请求
            case 2:
                // At least three results are needed because index 2 is read; the results at
                // indices 1 and 3 do not affect the outcome.
                if (!(grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(SendPictureActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                } else {
                    openCamera();
                }
                break;
            case 3:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(SendPictureActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                } else {
                    openGallery();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bitmap bitmap;
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Uri uri = intent.getData();
                // A URI with an authority is looked up in the media store's DATA column to get a
                // file path; without an authority, the URI's own path is used as the file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver().query(
                            uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                    int dataIndex = null == cursor ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // 返回 没找到选择图片
                    if (dataIndex < 0 || !cursor.moveToFirst()) {
                        if (null != cursor) {
                            cursor.close();
                        }
                        Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                    } else {
                        // 光标已移动至开头 获取图片路径
                        String imgPath = cursor.getString(dataIndex);
                        cursor.close();
                        Intent intent1 = new Intent(this, CutPictureAty.class);
                        intent1.putExtra("path", imgPath);
                        startActivityForResult(intent1, 3);

                    }
                } else {
                    Intent intent1 = new Intent(this, CutPictureAty.class);
                    intent1.putExtra("path", uri.getPath());
                    startActivityForResult(intent1, 3);
                }
            }
        } else if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
            if (intent != null) {
                String path = intent.getStringExtra("path");
                Bitmap bit = BitmapFactory.decodeFile(path);
                // The cropped image is shrunk twice: scaleBitmap reduces its dimensions and
                // compressBitmapQuality reduces its JPEG size. The bitmap that is displayed is
                // also the one encoded, so the preview matches the upload.
                bitmap = scaleBitmap(bit);
                mIv.setImageBitmap(bitmap);
                // 将bitmap装换为base64
                encodeBitmapBase64(bitmap);
            }
        } else if ((requestCode == cameraRequestCode) && (resultCode == Activity.RESULT_CANCELED)) {
        } else if ((requestCode == cameraRequestCode) && (resultCode == Activity.RESULT_OK)) {
            String path = Environment.getExternalStorageDirectory() + "/temp.jpg";
            cropPicture(path);
        }


    }

    private void cropPicture(String path) {
        Intent intent = new Intent(this, CutPictureAty.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 3);
    }

    /** ImageView 图片尺寸压缩 */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division truncates, so the second pass at quality 50 happens only from 3 MiB up;
        // for example, 2.9 MiB gives size 2 and keeps quality 100.
        int size = baos.toByteArray().length / 1024 / 1024;
        if (size > 2) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        options.inJustDecodeBounds = true;
        Bitmap bitmap1 = BitmapFactory.decodeStream(bais, null, options);
        // 此时返回的bitmap为null，只读取图片尺寸

        // 缩放到480*800
        options.inJustDecodeBounds = false;
        float ww = 480f;
        float hh = 800f;
        float width = options.outWidth;
        float height = options.outHeight;
        int be = 1;// 不缩放
        // The downsampling factor is the truncated ratio of the long side to 480 (landscape) or
        // 800 (portrait). For example, 1920x1080 gives 1920/480 = 4 and 1080x1920 gives 1920/800 =
        // 2. A square image matches neither branch and is decoded at full size.
        if (width > height && width > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / ww);
        } else if (width < height && height > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        }
        int actualBe = 1;
        if (be > 0) {
            actualBe = be;
        }
        options.inSampleSize = actualBe;

        // A fresh stream over the same bytes is needed because the bounds-only pass has already
        // consumed bais.
        bitmap1 = BitmapFactory.decodeStream(
                new ByteArrayInputStream(baos.toByteArray()), null, options);
        // 质量压缩，把图片压缩到100KB以内

        bitmap1 = compressBitmapQuality(bitmap1);
        return bitmap1;
    }

    /**
     * 压缩图片质量
     */
    private Bitmap compressBitmapQuality(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Each pass re-encodes the original bitmap one quality step lower until the output is at
        // most 100 KB in truncated kilobytes. The first pass repeats quality 100, and the lowest
        // quality used is 1, because the loop stops once options reaches 0. For example, 100.9 KB
        // counts as 100 and ends the loop.
        while (true) {
            if (!(baos.toByteArray().length / 1024 > 100 && (options > 0))) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options--;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        LogUtils.logLong(baos.toByteArray().length / 1024 + "++++++++");
        Bitmap bitmap1 = BitmapFactory.decodeStream(bais, null, null);
        return bitmap1;
    }

    /**
     * The bare encoding without the data-URI prefix; it is only logged, and the prefixed
     * base64Image is what gets sent.
     */
    private String base64Data;

    private void encodeBitmapBase64(Bitmap bitmap) {
        // 将bitmap 装换为字符串
        base64Data = BitmapEncoder.encodeBitmapToBase64(bitmap);
        // 加入拼接内容
        base64Image = "data:image/png;base64," + base64Data;

    }

    private void submitPicture() {
        showLoadingDialog();
        switch (pictureType) {
            case "identity":
                submitPictureData("id_just_url");
                break;
            case "identityReverse":
                submitPictureData("id_back_url");
                break;
            case "grad":
                submitPictureData("degrees_url");
                break;
            case "prove":
                submitPictureData("prove_url");
                break;
            case "photo":
                submitPictureData("head_url");
                break;
            default:
                break;
        }
    }

    /**
     * Handles the info request from prepare. The reply carries the slot's label text, a default
     * image and the currently uploaded image, and this callback shows them.
     */
    StringCallback uploadTypeCallback = new StringCallback() {

        @Override
        public void onResponse(Object response, int id) {
            handleResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtil.showToast(SendPictureActivity.this, "网络不可用");
        }

        /** 获取证件的分类名称、形象照 */
        void handleResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(SendPictureActivity.this, response);
            // Success is the string "200" in the code field. The data field is itself JSON and is
            // parsed again into a second map.
            if ("200".equals(map.get("code"))) {
                String json = map.get("data");
                Map<String, String> map2 = JsonUtils.parseResponseMap(SendPictureActivity.this, json);
                typeText = map2.get("_text");
                defaultType = map2.get("_default");
                uploadType = map2.get("_upload");
                mTypeTv.setText(typeText);
                // An empty _upload falls back to _default; a missing _upload (null) loads no image
                // at all.
                if ("".equals(uploadType)) {
                    // 加载默认背景
                    loadPreviewImage(defaultType);
                } else if (uploadType != null) {
                    // 加载接口返回的图片
                    loadPreviewImage(uploadType);
                }

            } else {
                String errorMsg = map.get("msg");
                ToastUtil.showToast(SendPictureActivity.this, errorMsg);
            }
            // Reached on both branches, so any parsed response closes the dialog opened in
            // prepare.
            loadingDialog.dismiss();
        }
    };

    private void uploadPicture(String s) {
        if (uploadParams == null) {
            uploadParams = new HashMap<>();
        }
        uploadParams.put("type", s);
        postRequest("https://api.service.example/index.php?s=member/upload", uploadParams, uploadTypeCallback);
    }

    /**
     * With both the memory and disk caches skipped, Glide fetches the URL every time, so an image
     * replaced on the server under the same URL is not shown from a cache.
     */
    private void loadPreviewImage(String ss) {
        Glide.with(this.getApplicationContext())
                .load(ss)
                .fitCenter()
                .crossFade(500)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mIv);
    }

    private void submitPictureData(String s) {
        LogUtils.logLongWithTag("发的合法化", base64Data);
        if (submitParams == null) {
            submitParams = new HashMap<>();
        }
        submitParams.put("type", s);
        submitParams.put("src", base64Image);
        postRequest("https://api.service.example/index.php?s=member/doupload", submitParams, submitCallback);
    }

    /**
     * On success the submit button stops accepting clicks, so the picture cannot be sent again
     * during the two-second delay before closing.
     */
    StringCallback submitCallback = new StringCallback() {


        @Override
        public void onResponse(Object response, int id) {
            handleResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtil.showToast(SendPictureActivity.this, "网络不可用");
        }

        void handleResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(SendPictureActivity.this, response);
            if ("200".equals(map.get("code"))) {
                ToastUtil.showToast(SendPictureActivity.this, "上传成功");
                mSubmit.setClickable(false);
                finishWithDelay();
            } else {
                String errorMsg = map.get("msg");
                ToastUtil.showToast(SendPictureActivity.this, errorMsg);
            }
            loadingDialog.dismiss();
        }
    };

    /**
     * The Handler uses the looper of the thread that calls this method; its delayed message
     * finishes the activity 2000 ms later.
     */
    private void finishWithDelay() {
        // 延迟两秒关闭页面
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                finish();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity if it closes while a
        // request is pending.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
