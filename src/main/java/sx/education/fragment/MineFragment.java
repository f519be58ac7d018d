/*
 * Shows the user's profile tab: the avatar, the signature and rows that open other screens, with
 * several rows hidden and some actions routed to a login prompt when the stored "visitor" flag is
 * set. Changing the avatar runs through a popup, then album pick (result code 2) or camera capture
 * (result code 1), then the crop activity (result code 3). The cropped file is then scaled,
 * compressed and PNG-encoded as a base64 data URL and posted to the server. On success the
 * returned URL is stored in prefs, shown again and pushed to the NIM user profile. Shared state:
 * isVisitor and loginDialog are set together in prepare and read by the click handlers, and the
 * window is dimmed while the avatar popup shows and restored by onDismiss.
 */
package sx.education.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import sx.education.R;
import sx.education.activity.AgreementActivity;
import sx.education.activity.CourseDlActivity;
import sx.education.activity.CutPictureAty;
import sx.education.activity.DownloadedPPtActivity;
import sx.education.activity.LoginActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.MyGradeActivity;
import sx.education.activity.MyQuestionActivity;
import sx.education.activity.SendSourceActivity;
import sx.education.activity.SXNoticeActivity;
import sx.education.activity.SettingsActivity;
import sx.education.activity.SignNameActivity;
import sx.education.activity.WatchRecordActivity;
import sx.education.utils.CircleCropTransformation;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomDialog;

/**
 * user mine fragment
 * 1. about user info( user photo default and sign...)
 * 2. edit user info
 */
public class MineFragment extends BaseFragment
        implements DialogInterface.OnClickListener, PopupWindow.OnDismissListener {
    private final int defaultState = 1;

    /**
     * ButterKnife fills these fields from the fragment's view; prepare, onResume and both onClick
     * handlers read them.
     */
    @BindView(R.id.mine_user_photo_iv)
    ImageView mUserPhotoIv;
    @BindView(R.id.mine_sign_tv)
    TextView mSignTv;
    @BindView(R.id.mine_notice_iv)
    ImageView mNoticeIv;
    @BindView(R.id.cache_course_ll)
    LinearLayout mCourseCacheLl;
    @BindView(R.id.cache_ppt_ll)
    LinearLayout mPPtCacheLl;
    @BindView(R.id.mine_contact_teacher)
    LinearLayout mContactTeacher;
    @BindView(R.id.mine_agreement_ll)
    LinearLayout mAgreementLl;
    @BindView(R.id.mine_source_send_ll)
    LinearLayout mSendSourceLl;
    @BindView(R.id.mine_grade_ll)
    LinearLayout mGradeLl;
    @BindView(R.id.mine_notice_ll)
    LinearLayout mNoticeLl;
    @BindView(R.id.mine_phone_contact)
    LinearLayout mContactLl;
    /**
     * Small marker that updateUpdatePoint shows when prefs say a newer version exists.
     */
    @BindView(R.id.mine_update)
    View mUpdatePoint;

    /**
     * Set in updateVisitorViews from the "visitor" pref; onResume and the click handlers branch on
     * the value from the last prepare, not a fresh read.
     */
    private boolean isVisitor;
    /**
     * Built only when isVisitor is true, in the same call that sets isVisitor, so every click path
     * that shows it first checks isVisitor and never sees it null.
     */
    private CustomDialog loginDialog;
    /**
     * Used both as the call dialog's message and as the number dialed by dialPhone.
     */
    private String servicePhone = "400-000-0000";
    /**
     * Created lazily on the first tap of the phone row and reused afterwards; its buttons route to
     * onClick(DialogInterface, int).
     */
    private CustomDialog callDialog;
    /**
     * Created once by showAvatarPopup and kept, so its listeners and styling are set only on first
     * use.
     */
    private PopupWindow avatarPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        // Order only matters in that updateVisitorViews must run before any click, since it
        // creates loginDialog for visitors.
        loadAvatar();
        updateVisitorViews();
        updateUpdatePoint();
    }

    private void updateUpdatePoint() {
        // A missing key yields false; INVISIBLE rather than GONE keeps the marker's space in the
        // layout either way.
        boolean flag = (boolean) PrefsUtils.get(getActivity(), "have_new_version", false);
        mUpdatePoint.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateVisitorViews() {
        isVisitor = (boolean) PrefsUtils.get(getActivity(), "visitor", false);
        mCourseCacheLl.setVisibility(isVisitor ? View.GONE : View.VISIBLE);
        mPPtCacheLl.setVisibility(isVisitor ? View.GONE : View.VISIBLE);
        mSendSourceLl.setVisibility(isVisitor ? View.GONE : View.VISIBLE);
        mAgreementLl.setVisibility(isVisitor ? View.GONE : View.VISIBLE);

        mGradeLl.setVisibility(isVisitor ? View.GONE : View.VISIBLE);

        // Both buttons point at this fragment, and onClick(DialogInterface, int) tells this dialog
        // apart from callDialog by identity.
        if (isVisitor) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("登录后才能体验此功能哦~")
                    .setPositiveButton("立即登陆", this)
                    .setNegativeButton("再逛逛~", this);
            loginDialog = builder.create();
        }
    }

    private void loadAvatar() {
        // Reads the URL saved under "avator", the same key cacheAndShowAvatar writes after an
        // upload. Skipping both memory and disk cache makes Glide fetch the image again each time,
        // so a new avatar stored at an unchanged URL is not served stale.
        String url = (String) PrefsUtils.get(getActivity(), "avator", "");
        Glide.with(this)
                .load(url)
                .placeholder(R.mipmap.user_photo)
                .error(R.mipmap.user_photo)
                .fitCenter()
                .crossFade(500)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CircleCropTransformation(getActivity()))
                .into(mUserPhotoIv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so a signature stored under "qm" while another screen was on top
        // appears on return; visitors get a fixed line instead.
        String qm = (String) PrefsUtils.get(getActivity(), "qm", "");
        // if visitor show default sign
        if (isVisitor)
            qm = "为升而学,为学而生";
        mSignTv.setText("签名:" + qm);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialogs are matched by reference; a click from any other dialog falls through both
        // branches and does nothing.
        if (dialog == callDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                callServicePhone();
            }
        } else if (dialog == loginDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Login replaces the current screen: the host activity is finished right after
                // LoginActivity starts.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                loginDialog.dismiss();
            }
        }
    }

    private void callServicePhone() {
        // Before Android M there are no runtime permissions, so the call is placed at once;
        // otherwise a missing CALL_PHONE grant is requested with code 1 and dialing resumes in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dialPhone(servicePhone);
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            dialPhone(servicePhone);
        }
    }

    private void dialPhone(String number) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is needed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @OnClick({R.id.mine_user_photo_iv, R.id.mine_sign_rl,
            R.id.cache_course_ll, R.id.cache_ppt_ll,
            R.id.mine_notice_ll, R.id.mine_agreement_ll,
            R.id.mine_settings_ll, R.id.mine_contact_teacher,
            R.id.mine_source_send_ll, R.id.mine_grade_ll,
            R.id.mine_phone_contact, R.id.mine_question_ll,
            R.id.mine_watch_record_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_user_photo_iv:
                // Visitors get the login prompt instead of the avatar popup; the same guard
                // protects the signature, question and watch-record rows.
                if (isVisitor) {
                    loginDialog.show();
                    return;
                }
                showAvatarPopup();
                break;
            case R.id.mine_sign_rl:
                if (isVisitor) {
                    loginDialog.show();
                    return;
                }
                Intent intent = new Intent(getActivity(), SignNameActivity.class);
                startActivity(intent);
                break;
            case R.id.cache_course_ll:
                // goto download list activity
                Intent intent1 = new Intent(getActivity(), CourseDlActivity.class);
                startActivity(intent1);

                break;
            case R.id.cache_ppt_ll:
                // goto ppt list activity
                Intent intent2 = new Intent(getActivity(), DownloadedPPtActivity.class);
                startActivity(intent2);
                break;
            case R.id.mine_notice_ll:
                startActivity(new Intent(getActivity(), SXNoticeActivity.class)
                        .putExtra("Notice", "Notice").putExtra("Title", "通知公告"));
                break;
            case R.id.mine_agreement_ll:
                // goto agreement activity
                Intent intent3 = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent3);
                break;
            case R.id.mine_grade_ll:
                Intent intent6 = new Intent(getActivity(), MyGradeActivity.class);
                startActivity(intent6);
                break;
            case R.id.mine_settings_ll:
                Intent intent4 = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent4);
                break;
            case R.id.mine_contact_teacher:
                ((MainActivity) getActivity()).selectTab(1);
                break;
            case R.id.mine_source_send_ll:
                Intent intent5 = new Intent(getActivity(), SendSourceActivity.class);
                startActivity(intent5);
                break;
            case R.id.mine_phone_contact:
                if (callDialog == null) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage(servicePhone)
                            .setPositiveButton("拨打", this)
                            .setNegativeButton("取消", this);
                    callDialog = builder.create();
                }
                callDialog.show();
                break;
            // Both rows share the visitor guard; the ternary picks the target activity from the
            // clicked view's id.
            case R.id.mine_question_ll:
            case R.id.mine_watch_record_ll:
                if (isVisitor) {
                    loginDialog.show();
                    return;
                }
                startActivity(new Intent(getActivity(), view.getId() == R.id.mine_question_ll
                        ? MyQuestionActivity.class : WatchRecordActivity.class));
                break;
        }
    }

    private void showAvatarPopup() {
        // Focusable, outside-touchable and given a background drawable so a tap outside closes it;
        // its dismiss listener is this fragment, whose onDismiss undoes the dimming below.
        if (avatarPopup == null) {
            View pView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_user_photo_pop, null);

            TextView cancel = (TextView) pView.findViewById(R.id.user_change_cancel);
            TextView album = (TextView) pView.findViewById(R.id.user_change_from_album);
            TextView camera = (TextView) pView.findViewById(R.id.user_change_from_camera);

            cancel.setOnClickListener(popupClickListener);
            album.setOnClickListener(popupClickListener);
            camera.setOnClickListener(popupClickListener);

            // create popup
            avatarPopup = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            avatarPopup.setFocusable(true);
            avatarPopup.setOutsideTouchable(true);
            Drawable drawable = new ColorDrawable(0xb0000000);
            avatarPopup.setBackgroundDrawable(drawable);
            avatarPopup.setAnimationStyle(R.style.pop_avator_animation);
            avatarPopup.setOnDismissListener(this);
        }

        // Dims the whole activity window to 70% while the popup is open; onDismiss puts alpha back
        // to 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        avatarPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Cancel closes the popup; album and camera go through their permission checks and leave the
     * popup open until onActivityResult dismisses it.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_change_cancel:
                    avatarPopup.dismiss();
                    break;
                case R.id.user_change_from_album:
                    requestAlbumPick();
                    break;
                case R.id.user_change_from_camera:
                    requestCameraCapture();
                    break;
            }
        }
    };

    /**
     * request permission to access images from camera
     */
    private void requestCameraCapture() {
        // Only CAMERA decides whether to ask, but four permissions are requested under code 2,
        // whose result handler rechecks CAMERA before capturing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_SETTINGS}, 2);
            } else {
                startCameraCapture();
            }
        } else {
            startCameraCapture();
        }
    }

    /**
     * request permission to access images from album
     */
    private void requestAlbumPick() {
        // Same pattern as the camera path, with READ_EXTERNAL_STORAGE alone under permission code
        // 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            } else {
                startAlbumPick();
            }
        } else {
            startAlbumPick();
        }
    }

    private void startAlbumPick() {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_PICK);
        it.setType("image/*");
        // Result code 2 is handled by the album branch of onActivityResult.
        startActivityForResult(it, 2);
    }

    private void startCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to temp.jpg at the external storage root; the
        // result-code-1 branch later passes that same path to the crop screen.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes: 2 is the album pick, 3 is the finished crop, 1 is the camera; any other
        // pair, or a non-OK result, only reaches the popup dismissal at the end.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String filePath;
                // A URI with an authority comes from a content provider, so the file path is
                // looked up in its DATA column; without one the URI path is used as the file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // find path from image provider
                    Cursor cursor = getActivity().getContentResolver()
                            .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor == null) {
                        Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // No DATA column or an empty cursor leaves no path, so the user is told the
                    // image was not found and no crop starts.
                    if (dataIndex < 0 || !cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    filePath = cursor.getString(dataIndex);
                    cursor.close();

                    // goto crop activity
                    Intent it = new Intent(getActivity(), CutPictureAty.class);
                    it.putExtra("path", filePath);
                    startActivityForResult(it, 3);
                } else {
                    // use uri directly
                    filePath = uri.getPath();
                    Intent it = new Intent(getActivity(), CutPictureAty.class);
                    it.putExtra("path", filePath);
                    startActivityForResult(it, 3);
                }
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // The crop screen returns the cropped file's path in the "path" extra; the file is
            // decoded, shrunk by scaleBitmap and handed to encodeBase64Png, which uploads it.
            if (data != null) {
                // crop complete
                String path = data.getStringExtra("path");
                Bitmap originBitmap = BitmapFactory.decodeFile(path);
                Bitmap resultBitmap = scaleBitmap(originBitmap);
                encodeBase64Png(resultBitmap);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // call camera complete
            startCropActivity(Environment.getExternalStorageDirectory() + "/temp.jpg");
        }
        // Runs after every result, including cancels; dismissing fires onDismiss, which restores
        // the window alpha.
        if (avatarPopup != null && avatarPopup.isShowing())
            avatarPopup.dismiss();
    }

    private void startCropActivity(String path) {
        Intent it = new Intent(getActivity(), CutPictureAty.class);
        it.putExtra("path", path);
        startActivityForResult(it, 3);
    }

    /**
     * Targets 480 wide or 800 high. Example: a 2000x1500 image is landscape and wider than 480, so
     * be = (int)(2000/480) = 4 and the decode returns about 500x375. A square image matches
     * neither branch and keeps be = 1.
     */
    private Bitmap scaleBitmap(Bitmap origin) {
        float bt_w = 480.0f;
        float bt_h = 800.0f;

        Bitmap scaledBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        origin.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] bytes = baos.toByteArray();
        // Integer division in whole MiB: a 2.9 MiB JPEG gives dl = 2 and is not recompressed; only
        // 3 MiB or more drops to quality 50.
        int dl = bytes.length / 1024 / 1024;
        if (dl > 2) {
            baos.reset();
            origin.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        // This stream is consumed by the bounds-only decode, so the real decode below builds a
        // fresh stream from the same bytes.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpt = new BitmapFactory.Options();

        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpt.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, newOpt);
        newOpt.inJustDecodeBounds = false;
        int w = newOpt.outWidth;
        int h = newOpt.outHeight;
        float ww = bt_w;
        float hh = bt_h;

        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        if (w > h && w > ww) {
            //如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpt.outWidth / ww);
        } else if (w < h && h > hh) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) (newOpt.outHeight / hh);
        }
        // Keeps inSampleSize at least 1, the value that means no subsampling.
        if (be <= 0)
            be = 1;
        newOpt.inSampleSize = be;//设置缩放比例
        scaledBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpt);
        scaledBitmap = compressToLimit(scaledBitmap);
        return scaledBitmap;
    }

    /**
     * Starting at quality 100, re-encodes and lowers quality by one each pass while the JPEG is
     * 7168 bytes or more (length/1024 > 6) and quality is above 0. The last pass used quality
     * options + 1 because of the decrement. The result is decoded back to a Bitmap, so the JPEG
     * loss remains in the pixels.
     */
    private Bitmap compressToLimit(Bitmap scaledBitmap) {
        // compress limit 7k
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 6 && options > 0) {
            baos.reset();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options --;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
        // Logs the final JPEG size in whole KiB.
        LogUtils.logLong((baos.toByteArray().length / 1024)+"++++++++");
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
        return bitmap;
    }

    private void encodeBase64Png(Bitmap resultBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The avatar is sent as PNG of the already JPEG-degraded bitmap; closing a
        // ByteArrayOutputStream has no effect, so toByteArray still returns the data.
        resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        try {
            baos.flush();
            baos.close();
            byte[] bytes = baos.toByteArray();
            // Only uploads when the PNG is at most 1,048,576 bytes; larger images are dropped with
            // no message to the user.
            if (bytes.length <= 1024 * 1024) {
                // Base64.DEFAULT wraps output lines, so the encoded string contains line breaks
                // inside the data URL.
                avatarBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                avatarDataUrl = "data:image/png;base64," + avatarBase64;
                uploadAvatar();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reused across uploads; the "src" entry is overwritten each time.
     */
    private HashMap<String, String> uploadParams;
    private String avatarBase64;
    private String avatarDataUrl;

    /**
     * Sends the data URL as the "src" parameter through requestNet, with avatarCallback handling
     * the reply.
     */
    private void uploadAvatar() {
        if (uploadParams == null)
            uploadParams = new HashMap<>();
        uploadParams.put("src", avatarDataUrl);

        requestNet("https://api.edu-service.example/index.php?s=member/avator", uploadParams, avatarCallback);
    }

    /**
     * common method for permission result callback
     *
     * @param requestCode  request code from permission handler
     * @param permissions  permission request
     * @param grantResults request result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Permission request codes are 1 for calling, 2 for the camera and 3 for the
                // album. grantResults[0] is read, and for code 2 that is
                // READ_EXTERNAL_STORAGE, the first name in the request. Code 2 also checks CAMERA.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted.
                    dialPhone(servicePhone);
                } else {
                    showToast("权限被拒绝");
                }
                break;
            // CAMERA is checked against the current grant state rather than by its index in
            // grantResults.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    startCameraCapture();
                } else {
                    Toast.makeText(getActivity(), "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startAlbumPick();
                } else {
                    Toast.makeText(getActivity(), "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Codes other than 1, 2 and 3 go to the superclass handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * onResponse hands the body to parseUploadResponse; onError only shows a network-unavailable
     * toast.
     */
    StringCallback avatarCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parseUploadResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            MineFragment.this.showToast("网络不可用");
        }

        public void parseUploadResponse(String response, int id) {
            // JsonUtils returns the reply as string pairs; "code" is compared as the string "200",
            // and on success "data" is itself a JSON string holding the new URL in "_avator".
            Map<String, String> p = JsonUtils.parseResponseMap(getActivity(), response);
            if ("200".equals(p.get("code"))) {
                String data = p.get("data");
                try {
                    JSONObject js = new JSONObject(data);
                    // URL
                    final String _avator = js.getString("_avator");
                    // The URL is stored and shown before the NIM update; a JSONException skips
                    // both and only prints a stack trace.
                    cacheAndShowAvatar(_avator);
                    // update nim avatar
                    updateNimAvatar(_avator);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code shows the server's "msg" text as a toast.
                String msg = p.get("msg");
                MineFragment.this.showToast(msg);
            }
        }
    };

    private void updateNimAvatar(String _avator) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        // Appends a random query so each update sends a different string, e.g. "a.png" becomes
        // "a.png?key=0.417...".
        final String url = _avator + "?key=" + Math.random();
        fields.put(UserInfoFieldEnum.AVATAR, url);
        NIMClient.getService(UserService.class)
                .updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // The result is forwarded to a handler that takes no action.
                        handleNimResult(code, result, exception);
                    }

                    public void handleNimResult(int code, Void result, Throwable exception) {
                    }
                });
    }

    private void cacheAndShowAvatar(String _avator) {
        // Saving under "avator" means later calls to loadAvatar in prepare also show the new
        // image.
        PrefsUtils.put(getActivity(), "avator", _avator);
        Glide.with(this)
                .load(_avator)
                .placeholder(R.mipmap.user_photo)
                .error(R.mipmap.user_photo)
                .fitCenter()
                .crossFade(500)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CircleCropTransformation(getActivity()))
                .into(mUserPhotoIv);
    }

    /**
     * 恢复屏幕
     */
    @Override
    public void onDismiss() {
        // Pairs with the 0.7 dimming in showAvatarPopup, returning the window to full opacity
        // whenever the popup closes.
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 1.0f;
        getActivity().getWindow().setAttributes(attributes);
    }
}
