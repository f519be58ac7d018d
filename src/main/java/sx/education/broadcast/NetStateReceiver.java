/*
 * On every broadcast it receives, asks NetworkUtils for the network type: -1 toasts that there is
 * no connection, 2 or 3 toasts a warning about mobile data use, and any other value shows nothing.
 */
package sx.education.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sx.education.utils.NetworkUtils;
import sx.education.view.ToastUtil;

public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = NetworkUtils.getNetworkType(context);
        if (state == -1) {
            ToastUtil.showToast(context, "无法连接到网络");
        } else if (state == 2 || state == 3) {
            ToastUtil.showToast(context, "现在使用的是移动网络，消耗更多流量");
        }
    }
}
