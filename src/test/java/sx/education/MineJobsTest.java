/*
 * Robolectric tests drive the mine tab of MainActivity and the screens reachable from it through
 * real clicks. Each started intent is followed into the next activity, and the tests check both
 * the widgets and the requests the test server keeps. The helpers at the top read the latest popup
 * or dialog, find a fragment by type, and open the mine tab after logging in. Others feed picker,
 * crop and permission answers back into the calling screen the way Android delivers results.
 * mine() stores the MainActivity controller in main, so later steps can pause and resume it or
 * hand it results.
 */
package sx.education;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sx.education.activity.AboutUsActivity;
import sx.education.activity.AgreementActivity;
import sx.education.activity.CutPictureAty;
import sx.education.activity.DownloadedPPtActivity;
import sx.education.activity.FeedbackActivity;
import sx.education.activity.LoginActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.MyGradeActivity;
import sx.education.activity.SendPictureActivity;
import sx.education.activity.SendSourceActivity;
import sx.education.activity.SettingsActivity;
import sx.education.activity.SignNameActivity;
import sx.education.activity.WebviewActivity;
import sx.education.bean.FileInfo;
import sx.education.fragment.AdmissionExamCard2Fragment;
import sx.education.fragment.MineFragment;
import sx.education.service.DownloadPPtService;
import sx.education.utils.PrefsUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics keeps real pixel data in the bitmaps that pickAndCrop draws and compresses, and
 * centre() later reads those pixels back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest extends JobTest {
    /**
     * Set by mine() and by visitorRowsAndNoGrades; a test that calls neither leaves it null.
     */
    private ActivityController<MainActivity> main;

    private static View popup() {
        // This is the latest popup in the whole application, so it must be read right after the
        // click that shows the popup, or an earlier popup comes back.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View dialog() {
        // The decor view covers the whole dialog window, so both its text and its positiveButton
        // can be found from here.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // A subclass of the requested type also matches, and the first match in the manager's list
        // wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Failing with the type's name makes a missing fragment clear, where returning null would
        // only lead to a later NullPointerException.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The mine tab of MainActivity after logging in. */
    private View mine() {
        // The login state is put in place before the activity is built, so MainActivity is created
        // with it already set.
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Checking the mine radio button is what brings MineFragment into the manager, so the
        // fragment lookup must come after this click.
        click(main.get().findViewById(R.id.main_mine_rb));
        return fragment(main.get(), MineFragment.class).getView();
    }

    /** Centre pixel of the picture the view shows once Glide's cross-fade has its final layer. */
    private static int centre(ImageView view) {
        Drawable d = view.getDrawable();
        // Glide's cross-fade wraps the old and new images in a TransitionDrawable, and layer 1 is
        // the new one; getCurrent() unwraps a state-holding drawable.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1).getCurrent();
        // Returning 0 while the image is not loaded yet gives a red channel of 0, so a waitFor on
        // the red value keeps polling instead of throwing.
        if (!(d instanceof GlideBitmapDrawable)) return 0;
        Bitmap b = ((GlideBitmapDrawable) d).getBitmap();
        // For the 640x400 red picture this samples (320, 200), which reads 0xFFFF0000: red 255,
        // green 0.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Opens the row's screen as the app would and returns it. */
    static <T extends Activity> T open(View row, Class<T> type) {
        click(row);
        Intent intent = nextStarted();
        // The started intent must name the expected class; the activity is then started with that
        // same intent, so it receives the extras the app put there.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Picks a red picture in the album and crops it, delivering both results to the screen as Android would. */
    private static void pickAndCrop(Activity screen, View albumButton) throws Exception {
        // Granting storage first makes the album button go straight to the picker without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(albumButton);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // A solid red 640x400 PNG in the app's files dir plays the picked image, and its file Uri
        // goes back as the picker's data.
        Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult pairs the reply with the pick intent, so the screen gets the request code
        // it used to start the picker.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The screen answers the picked image by starting the crop screen; confirming there sets
        // CutPictureAty's result, which is then handed back under the crop intent's request code.
        Intent crop = nextStarted();
        CutPictureAty cut = start(CutPictureAty.class, crop);
        click(cut.findViewById(R.id.cut_picture_ok_tv));
        shadowOf(screen).receiveResult(crop, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
    }

    /** Answers the permission request the screen made, as Android's permission screen would. */
    private static void answerPermission(Activity screen, int result) {
        // A permission request shows up as a started intent that carries the requested names.
        Intent request = nextStarted();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The names are echoed back, but only one result code is sent, in the first slot of the
        // results array.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void changeAvatar() throws Exception {
        View mine = mine();
        // The server's avatar before the change, so the wait below ends only when the stored
        // avatar has moved to a new value.
        String old = server.user(PHONE, "_avator");
        click(mine.findViewById(R.id.mine_user_photo_iv));
        pickAndCrop(main.get(), popup().findViewById(R.id.user_change_from_album));
        waitFor(() -> !old.equals(PrefsUtils.get(main.get(), "avator", "")));
        assertEquals(server.user(PHONE, "_avator"), PrefsUtils.get(main.get(), "avator", ""));
        // The avatar goes up as a base64 PNG data URI in the src field of the first member/avator
        // request.
        assertTrue(server.kept("member/avator").get(0).get("src").startsWith("data:image/png;base64,"));
        ImageView avatar = mine.findViewById(R.id.mine_user_photo_iv);
        // Waiting on red above 200 and then checking green below 60 confirms the red picture
        // itself is shown, not just any bright image.
        waitFor(() -> Color.red(centre(avatar)) > 200);
        assertTrue(Color.green(centre(avatar)) < 60);
    }

    @Test
    public void editSignature() {
        View mine = mine();
        // The signature row shows the current value with its label prefix before anything is
        // edited.
        assertTrue(texts(mine).contains("签名:每天进步一点点"));
        SignNameActivity sign = open(mine.findViewById(R.id.mine_sign_rl), SignNameActivity.class);
        EditText et = sign.findViewById(R.id.sign_name_et);
        TextView count = sign.findViewById(R.id.sign_count_tv);
        assertEquals("每天进步一点点", et.getText().toString());

        // Nineteen characters make the counter read 19/18, and submitting is refused with a toast.
        et.setText("一二三四五六七八九十一二三四五六七八九");
        assertEquals("19/18", count.getText().toString());
        click(sign.findViewById(R.id.sign_name_bt));
        assertEquals("签名最多输入18个字符哦", toast());
        // A text of only spaces is refused as empty, and neither refusal sends a member/qm
        // request.
        et.setText("   ");
        click(sign.findViewById(R.id.sign_name_bt));
        assertEquals("签名不能为空哦", toast());
        assertTrue(server.kept("member/qm").isEmpty());

        et.setText("学而时习之");
        click(sign.findViewById(R.id.sign_name_bt));
        waitFor(sign::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("学而时习之", server.user(PHONE, "_qm"));
        // Pausing and resuming MainActivity is what makes the mine tab show the new signature
        // here.
        main.pause().resume();
        assertTrue(texts(mine).contains("签名:学而时习之"));
    }

    /**
     * The 1200dp-tall screen gives the grade pages room to lay out their rows before their text is
     * read.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void myGradesBothCards() {
        MyGradeActivity grades = open(mine().findViewById(R.id.mine_grade_ll), MyGradeActivity.class);
        ViewPager pager = grades.findViewById(R.id.grade_pager);
        waitFor(() -> texts(pager).contains("基础会计学"));
        assertTrue(texts(pager).contains("78"));
        // Tapping the second card's label moves the pager to page 1. That page's fragment must
        // hold its own subject and none of the first card's.
        click(grades.findViewById(R.id.grade_exam_card_two_tv));
        assertEquals(1, pager.getCurrentItem());
        String card2 = texts(fragment(grades, AdmissionExamCard2Fragment.class).getView());
        assertTrue(card2.contains("管理学原理"));
        assertFalse(card2.contains("基础会计学"));
    }

    @Test
    public void documentsStatusAndUploadPhoto() throws Exception {
        click(mine().findViewById(R.id.mine_source_send_ll));
        // The controller is kept so that pause and resume can later make the screen fetch the
        // states again.
        ActivityController<SendSourceActivity> source = Robolectric.buildActivity(SendSourceActivity.class, nextStarted()).setup();
        TextView photoState = source.get().findViewById(R.id.send_state_photo_tv);
        // Every label shows 未完成 until member/ziliao has answered; the answer sets them all at once.
        waitFor(() -> "完成".equals(((TextView) source.get().findViewById(R.id.send_state_identity_tv)).getText().toString()));
        // After the answer arrives, the photo state is still unfinished while the identity state
        // is finished.
        assertEquals("未完成", photoState.getText().toString());

        SendPictureActivity send = open(source.get().findViewById(R.id.send_source_photo), SendPictureActivity.class);
        TextView type = send.findViewById(R.id.send_photo_type_tv);
        waitFor(() -> "证件照".equals(type.getText().toString()));
        // Opening the photo screen asks member/upload for the head_url type, and the label shows
        // the type once that answer is in.
        assertEquals("head_url", server.kept("member/upload").get(0).get("type"));
        click(send.findViewById(R.id.send_photo_submit));
        // Submitting before a picture is chosen sends no member/doupload request.
        assertTrue(server.kept("member/doupload").isEmpty());

        pickAndCrop(send, send.findViewById(R.id.send_photo_albun));
        click(send.findViewById(R.id.send_photo_submit));
        waitFor(() -> "上传成功".equals(toast()));
        assertEquals("head_url", server.kept("member/doupload").get(0).get("type"));
        // The member's stored documents now hold a head_url under the server's upload path.
        assertTrue(server.user(PHONE, "docs").contains("\"head_url\":\"" + server.base() + "/files/upload"));
        // The screen finishes only after the 2000 ms wait, not right when the upload succeeds.
        after(2000);
        assertTrue(send.isFinishing());
        // Resuming the documents screen fetches the states again, and the photo state turns
        // finished.
        source.pause().resume();
        waitFor(() -> "完成".equals(photoState.getText().toString()));
    }

    @Test
    public void agreementsOpenTheirPages() {
        AgreementActivity list = open(mine().findViewById(R.id.mine_agreement_ll), AgreementActivity.class);
        RecyclerView rv = list.findViewById(R.id.agreement_rcv);
        assertTrue(texts(rv).contains("用户服务协议"));
        String[] pages = {"https://www.example.com/agreement/service.html", "https://www.example.com/agreement/privacy.html"};
        // Row i must open the i-th expected page in a WebviewActivity that has the agreement
        // title.
        for (int i = 0; i < pages.length; i++) {
            WebviewActivity web = open(rv.getChildAt(i).findViewById(R.id.agreement_rcv_item_ll), WebviewActivity.class);
            assertEquals(pages[i], shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
            assertEquals("协议", ((TextView) web.findViewById(R.id.webview_title_tv)).getText().toString());
        }
    }

    @Test
    public void cameraStaysClosedWithoutCameraPermission() {
        View mine = mine();
        click(mine.findViewById(R.id.mine_user_photo_iv));
        // Choosing the camera in the avatar popup starts a permission request.
        click(popup().findViewById(R.id.user_change_from_camera));
        // Storage is granted, the camera is not.
        answerPermission(main.get(), PackageManager.PERMISSION_GRANTED);
        // No camera intent is started, and the refusal toast shows.
        assertNull(nextStarted());
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callHotlineAsksPermission() {
        View mine = mine();
        click(mine.findViewById(R.id.mine_phone_contact));
        assertTrue(texts(dialog()).contains("400-000-0000"));
        // The dialog shows the hotline, and confirming it asks for a permission.
        click(dialog().findViewById(R.id.positiveButton));
        // Denying gives a toast and starts no call. A second try that is granted starts
        // ACTION_CALL with the hotline as a tel: Uri.
        answerPermission(main.get(), PackageManager.PERMISSION_DENIED);
        assertEquals("权限被拒绝", toast());
        assertNull(nextStarted());

        click(mine.findViewById(R.id.mine_phone_contact));
        click(dialog().findViewById(R.id.positiveButton));
        answerPermission(main.get(), PackageManager.PERMISSION_GRANTED);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getData().toString());
    }

    @Test
    public void contactTeacherBeforeStorageIsGrantedAsksOnceAndOpensTheMessageTab() {
        View mine = mine();
        click(mine.findViewById(R.id.mine_contact_teacher));
        // Once the permission is granted nothing is started. The main screen switches to the
        // message tab instead, and the teacher list loads there.
        answerPermission(main.get(), PackageManager.PERMISSION_GRANTED);
        assertNull(nextStarted());
        assertTrue(((RadioButton) main.get().findViewById(R.id.main_msg_rb)).isChecked());
        View teachers = main.get().findViewById(R.id.message_rcv);
        waitFor(() -> texts(teachers).contains("王老师\n"));
    }

    @Test
    public void feedbackEmptyRefused() {
        SettingsActivity settings = open(mine().findViewById(R.id.mine_settings_ll), SettingsActivity.class);
        FeedbackActivity feedback = open(settings.findViewById(R.id.settings_feedback_ll), FeedbackActivity.class);
        // An empty submit gives a toast and sends no member/feedback request.
        click(feedback.findViewById(R.id.feed_back_submit));
        assertEquals("输入内容不能为空哦", toast());
        assertTrue(server.kept("member/feedback").isEmpty());

        ((EditText) feedback.findViewById(R.id.feed_back_et)).setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.feed_back_submit));
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals("希望增加夜间模式", server.kept("member/feedback").get(0).get("content"));
        // The screen finishes only after the 2000 ms wait that follows the success toast.
        after(2000);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void clearCacheShowsSizeBeforeAndAfter() throws Exception {
        SettingsActivity settings = open(mine().findViewById(R.id.mine_settings_ll), SettingsActivity.class);
        File junk = new File(settings.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // Writing 3 * 1024 * 1024 = 3145728 bytes into the cache dir makes the dialog show the
            // size as 3.0.
            out.write(new byte[3 * 1024 * 1024]);
        }
        click(settings.findViewById(R.id.settings_clear_memory_ll));
        assertTrue(texts(dialog()).contains("清理缓存3.0"));
        click(dialog().findViewById(R.id.positiveButton));
        // Confirming deletes the file, so a second open reports 0K.
        assertFalse(junk.exists());
        click(settings.findViewById(R.id.settings_clear_memory_ll));
        assertTrue(texts(dialog()).contains("清理缓存0K?"));
    }

    @Test
    public void aboutUsAndNewVersionDot() {
        View mine = mine();
        // Waiting for the have_new_version preference to be written means the version check is
        // done before the dot's visibility is read.
        waitFor(() -> main.get().getSharedPreferences("share_data", 0).contains("have_new_version"));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.mine_update).getVisibility());
        SettingsActivity settings = open(mine.findViewById(R.id.mine_settings_ll), SettingsActivity.class);
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.settings_waring).getVisibility());
        AboutUsActivity about = open(settings.findViewById(R.id.settings_about_us_ll), AboutUsActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本 1.2.4"));

        // With the flag set to true, a freshly started SettingsActivity shows its warning dot.
        pref("have_new_version", true);
        assertEquals(View.VISIBLE, start(SettingsActivity.class).findViewById(R.id.settings_waring).getVisibility());
    }

    @Test
    public void closeActivityDownloadProgressAndNetStateReceivers() {
        loggedIn();
        FeedbackActivity open = start(FeedbackActivity.class);
        // After the token is replaced, the next screen's request makes both open screens finish,
        // and a screen is started with the message about logging in elsewhere.
        pref("token", "stale");
        SendSourceActivity source = start(SendSourceActivity.class);
        waitFor(open::isFinishing);
        assertTrue(source.isFinishing());
        assertEquals("账号在其他设备上登录!", nextStarted().getStringExtra("msg"));

        DownloadedPPtActivity docs = start(DownloadedPPtActivity.class);
        DownloadPPtService.PptBinder binder = (DownloadPPtService.PptBinder)
                Robolectric.buildService(DownloadPPtService.class).create().get().onBind(null);
        FileInfo info = new FileInfo();
        info.setDownloadUrl(server.base() + "/files/handout.pdf");
        info.setFileName("handout.pdf");
        info.setFilePath(new File(docs.getFilesDir(), "pdf/handout.pdf").getPath());
        info.setState(1);
        binder.startDownload(info);
        RecyclerView rv = docs.findViewById(R.id.ppted_rcv);
        waitFor(() -> texts(rv).contains("handout.pdf"));
        // The header progress bar's maximum must equal the value asserted here.
        assertEquals(589, ((ProgressBar) docs.findViewById(R.id.dl_head_pb)).getMax());

        Context app = RuntimeEnvironment.getApplication();
        int shown = ShadowToast.shownToastCount();
        // A connectivity broadcast while a network is active shows no new toast. After the active
        // network is cleared, the same broadcast shows the no-network toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(shown, ShadowToast.shownToastCount());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("无法连接到网络", toast());
    }

    @Test
    public void visitorRowsAndNoGrades() {
        // Visitor mode is set without logging in, so the mine tab shows the default signature and
        // hides the grades row.
        pref("visitor", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.main_mine_rb));
        View mine = fragment(main.get(), MineFragment.class).getView();
        assertEquals(View.GONE, mine.findViewById(R.id.mine_grade_ll).getVisibility());
        assertTrue(texts(mine).contains("签名:为升而学,为学而生"));
        click(mine.findViewById(R.id.mine_question_ll));
        // Rows that need an account show a login dialog and start nothing until the dialog is
        // confirmed, which opens LoginActivity.
        assertTrue(texts(dialog()).contains("登录后才能体验此功能哦~"));
        assertNull(nextStarted());
        click(mine.findViewById(R.id.mine_sign_rl));
        assertTrue(texts(dialog()).contains("登录后才能体验此功能哦~"));
        click(dialog().findViewById(R.id.positiveButton));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_pw_et)).setText(PASSWORD);
        click(login.findViewById(R.id.login_bt));
        waitFor(login::isFinishing);
        MyGradeActivity grades = start(MyGradeActivity.class);
        waitFor(() -> "亲，您还没有成绩哦~".equals(toast()));
        // The grades screen finishes only after the 3000 ms wait that follows its toast.
        after(3000);
        assertTrue(grades.isFinishing());
    }
}
