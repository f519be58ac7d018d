package sx.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sx.education.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): launches the app as Android would, lets
 * its own start run against the API stand-in, follows each screen it opens and prints the last one.
 */
public class Start extends JobTest {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        for (int quiet = 0; quiet < 30; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            Intent next = nextStarted();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                quiet = 0;
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println(texts(screen.getWindow().getDecorView()));
    }
}
