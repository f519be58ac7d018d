package sx.education.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sx.education.application.EducationApplication;

/**
 * Registered by every BaseActivity for "close_activity", which JsonUtils sends when the session is
 * lost: the open screens close before the login screen shows.
 */
public class CloseActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ((EducationApplication) context.getApplicationContext()).finishAllActivities();
    }
}
