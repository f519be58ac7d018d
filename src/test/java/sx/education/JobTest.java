package sx.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import sx.education.activity.LoginActivity;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.DownloadManager;
import sx.education.utils.PrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test starts from the API stand-in's data file and drives the app's
 * own screens under Robolectric.
 */
@RunWith(AppRunner.class)
public abstract class JobTest {
    protected static final ApiServer server = ApiServer.startShared();
    protected static final String PHONE = "13800000001", PASSWORD = "123456";

    @Before
    public void resetServer() throws Exception {
        server.reset();
        // ButterKnife turns clicks back on from the main looper; a test that failed before idling
        // would leave them off for every later test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A new Application stands for a new process: the app's singletons begin anew too.
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, DownloadManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; HTTP answers arrive from other threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An answer or picture that came after the test had ended would reach the next test's stand-in
     * and screens, and a picture job whose delivery is dropped with the main looper's queue would
     * hold every later load of that picture.
     */
    @After
    public void answersArrived() {
        settle();
    }

    /** Runs the main looper until no answer or picture is on its way and all that came have been handled. */
    protected static void settle() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Map<?, ?> pictures = (Map<?, ?>) field(field(Glide.get(RuntimeEnvironment.getApplication()), "engine"), "jobs");
        waitFor(() -> {
            boolean none = calls.runningCallsCount() == 0 && pictures.isEmpty();
            idle();
            return none && calls.runningCallsCount() == 0 && pictures.isEmpty();
        });
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper has due within the next ms milliseconds. */
    protected static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Logs in through LoginActivity as the data file's first student. */
    protected static void loggedIn() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_pw_et)).setText(PASSWORD);
        click(login.findViewById(R.id.login_bt));
        waitFor(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The latest toast's text; the app's ToastUtil shows it in a view of its own. */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null : texts(ShadowToast.getLatestToast().getView()).trim();
    }

    /** The last form the stand-in received at that endpoint. */
    protected static Map<String, String> last(String endpoint) {
        List<Map<String, String>> all = server.kept(endpoint);
        return all.get(all.size() - 1);
    }

    protected static void pref(String key, Object value) {
        PrefsUtils.put(RuntimeEnvironment.getApplication(), key, value);
    }

    /** Every visible text of the view tree, one after another. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
