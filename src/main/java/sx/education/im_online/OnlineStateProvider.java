package sx.education.im_online;

import com.netease.nim.uikit.OnlineStateContentProvider;

/**
 * Online state text for the UI kit: only the logged-in account is known to be online.
 */
public class OnlineStateProvider implements OnlineStateContentProvider {
    @Override
    public String getSimpleDisplay(String account) {
        return account != null && account.equals(ImOnlineHelper.getAccount()) ? "在线" : "离线";
    }

    @Override
    public String getDetailDisplay(String account) {
        return getSimpleDisplay(account);
    }
}
