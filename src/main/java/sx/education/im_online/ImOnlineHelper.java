/*
 * A static holder shared across the app. Nothing here calls the IM SDK; it only stores values for
 * other classes to read.
 */
package sx.education.im_online;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * App-wide IM cache: the application context, the logged-in IM account and the status bar
 * notification config.
 */
public class ImOnlineHelper {
    private static Context context;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static void init(Context context) {
        // Keeps the application context, so an activity passed in is not held by the static field.
        ImOnlineHelper.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        ImOnlineHelper.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /**
     * Resets only the account; the context and notification config stay set.
     */
    public static void clear() {
        account = null;
    }

    public static void logout() {
        clear();
    }
}
