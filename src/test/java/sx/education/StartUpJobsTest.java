/*
 * Covers the path from application start through the splash, guide and login screens. It checks
 * which services start-up launches, the instant-messaging sign-in with stored credentials, how the
 * splash screen routes on stored preferences, the holiday pictures and guide pages, and login and
 * visitor entry. Routing is checked through started(), which reads the next activity intent
 * Robolectric recorded. Stored state is read through PrefsUtils. Each test therefore sets
 * preferences first and only then opens the screen that reads them.
 */
package sx.education;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.netease.nim.uikit.NimUIKit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sx.education.activity.GuideActivity;
import sx.education.activity.LoginActivity;
import sx.education.activity.MainActivity;
import sx.education.activity.SplashActivity;
import sx.education.service.DownloadPPtService;
import sx.education.service.DownloadVodService;
import sx.education.utils.PrefsUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, splash, guide, login, visitor. */
public class StartUpJobsTest extends JobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startUpStartsServicesAndSignsInToImWithStoredCredentials() {
        // getNextStartedService removes each intent it returns, so this also checks the order: the
        // PPT download service starts before the VOD one.
        assertEquals(DownloadPPtService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DownloadVodService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        loggedIn();
        // The cached account is cleared before onCreate runs again, so the account read next can
        // only come from the stored credentials.
        NimUIKit.clearCache();
        app.onCreate(); // the next process start
        assertEquals("stu10001", NimUIKit.getAccount());
    }

    @Test
    public void splashStoresHolidayConfigAndOpensGuideFirst() {
        SplashActivity splash = start(SplashActivity.class);
        // Waits until the splash request has stored the holiday data, which stays empty until
        // then.
        waitFor(() -> !"".equals(get("holidays_pic_data", "")));
        // The two holiday picture URLs are stored joined by @.
        assertEquals(server.base() + "/files/pic.png?holiday=1@" + server.base() + "/files/pic.png?holiday=2", get("holidays_pic_data", ""));
        assertEquals(false, get("show_holidays_pic", true));
        // The splash screen moves on only after a delay. On a first launch it opens the guide.
        after(1000);
        assertTrue(splash.isFinishing());
        assertEquals(GuideActivity.class, started());
    }

    @Test
    public void splashRoutesByStoredFlags() {
        // Preferences set here persist into the next case. visitor is therefore set back to false
        // before loggedIn(), so the last route depends on the session alone.
        pref("first_enter_app", false);
        assertEquals(LoginActivity.class, splashNext());
        pref("visitor", true);
        assertEquals(MainActivity.class, splashNext());
        pref("visitor", false);
        loggedIn();
        assertEquals(MainActivity.class, splashNext());
    }

    @Test
    public void guideShowsHolidayPicturesThenGuideThenLogin() {
        pref("show_holidays_pic", true);
        pref("holidays_pic_data", server.base() + "/files/pic.png?holiday=1@" + server.base() + "/files/pic.png?holiday=2");
        GuideActivity holidays = start(GuideActivity.class);
        // One pager page for each of the two stored picture URLs.
        assertEquals(2, ((android.support.v4.view.ViewPager) holidays.findViewById(R.id.guide_vp)).getAdapter().getCount());
        // Leaving the holiday pictures clears show_holidays_pic and starts the guide again to show
        // its normal pages.
        click(holidays.findViewById(R.id.guide_next_tv));
        assertEquals(false, get("show_holidays_pic", true));
        Intent next = nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, next);
        assertTrue(texts(guide.getWindow().getDecorView()).contains("优学带你开启学习之旅"));
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(2);
        assertTrue(texts(guide.getWindow().getDecorView()).contains("随时随地轻松学"));
        after(2000);
        assertEquals(false, get("first_enter_app", true));
        assertEquals(LoginActivity.class, started());
    }

    @Test
    public void aSingleHolidayPictureMovesOnOnce() {
        pref("show_holidays_pic", true);
        pref("holidays_pic_data", server.base() + "/files/pic.png?holiday=1");
        start(GuideActivity.class);
        after(2000);
        assertEquals(GuideActivity.class, started());
        // With a single picture the guide is started exactly once; no second intent follows.
        assertNull(nextStarted());
    }

    @Test
    public void loginStoresSessionSignsInToImAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        fill(login, PHONE, PASSWORD);
        click(login.findViewById(R.id.login_remember_pw_ll));
        click(login.findViewById(R.id.login_bt));
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class, started());
        // The stored token must equal the one the server issued for this phone at login.
        assertEquals(server.user(PHONE, "_token"), get("token", ""));
        assertEquals("10001", get("userid", ""));
        assertEquals("C2601", get("classnuid", ""));
        // The instant-messaging account arrives after login finishes, so pending work runs before
        // imaccid is read.
        idle();
        assertEquals("stu10001", get("imaccid", ""));
        assertEquals("im10001", get("imtoken", ""));
        LoginActivity again = start(LoginActivity.class);
        // The remembered phone is shown split by dashes.
        assertEquals("138-0000-0001", ((EditText) again.findViewById(R.id.login_phone_et)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.login_pw_et)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyMalformedAndWrongCredentials() {
        LoginActivity login = start(LoginActivity.class);
        fill(login, "", PASSWORD);
        click(login.findViewById(R.id.login_bt));
        assertEquals("账号或密码不能为空", toast());
        fill(login, PHONE, "");
        click(login.findViewById(R.id.login_bt));
        assertEquals("账号或密码不能为空", toast());
        fill(login, "1234567", PASSWORD);
        click(login.findViewById(R.id.login_bt));
        assertEquals("手机号格式不正确", toast());
        assertTrue(server.kept("public/login").isEmpty());
        fill(login, PHONE, "wrong1");
        click(login.findViewById(R.id.login_bt));
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A failed login stores no token.
        assertEquals("", get("token", ""));
    }

    @Test
    public void visitorEntersMainWithoutSession() {
        pref("phone", PHONE);
        pref("pw", PASSWORD);
        LoginActivity login = start(LoginActivity.class);
        // Closing login enters as a visitor, which sets the visitor flag and clears the saved
        // phone and password.
        click(login.findViewById(R.id.login_close_iv));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class, started());
        assertEquals(true, get("visitor", false));
        assertEquals("", get("phone", ""));
        assertEquals("", get("pw", ""));
    }

    private Class<?> splashNext() {
        start(SplashActivity.class);
        // 1000 ms covers the splash delay before it routes.
        after(1000);
        return started();
    }

    static void fill(Activity screen, String phone, String pw) {
        ((EditText) screen.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_pw_et)).setText(pw);
    }

    /**
     * Reads the next started activity's class, and turns a class that cannot be loaded into a test
     * failure.
     */
    private static Class<?> started() {
        try {
            return Class.forName(nextStarted().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Object get(String key, Object def) {
        return PrefsUtils.get(app, key, def);
    }

}
