/*
 * Wraps a list of PlayParamsBean entries, the same shape NewLiveRespond uses for NewLiveBean; the
 * setter stores the given list reference, and toString delegates to the list.
 */
package sx.education.bean;

import java.util.List;

public class PlayParamBean {
    private List<PlayParamsBean> _livezb;

    public List<PlayParamsBean> get_livezb() {
        return _livezb;
    }

    @Override
    public String toString() {
        return "PlayParamBean{" +
                "_livezb=" + _livezb +
                '}';
    }

    public void set_livezb(List<PlayParamsBean> _livezb) {
        this._livezb = _livezb;
    }
}
