/*
 * Registers one static observer on the IM online status for the life of the process; it is never
 * unregistered here.
 */
package sx.education.im_online;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * Keeps ImOnlineHelper's account in step with IM logins made after startup (for example from
 * LoginActivity).
 */
public class ImOnlineManager {
    private static final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            // Only a LOGINED status with a known UI kit account writes here. Other statuses leave
            // the stored account as it was.
            if (status == StatusCode.LOGINED && NimUIKit.getAccount() != null) {
                ImOnlineHelper.setAccount(NimUIKit.getAccount());
            }
        }
    };

    public static void init() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }
}
