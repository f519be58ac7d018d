/*
 * Wraps one list of NewLiveBean entries; the setter keeps the caller's list reference, and
 * toString relies on the list's own toString, which prints each NewLiveBean in turn.
 */
package sx.education.bean;

import java.util.List;

public class NewLiveRespond {
    private List<NewLiveBean> _livezb;

    public List<NewLiveBean> get_livezb() {
        return _livezb;
    }

    public void set_livezb(List<NewLiveBean> _livezb) {
        this._livezb = _livezb;
    }

    @Override
    public String toString() {
        return "NewLiveRespond{" +
                "_livezb=" + _livezb +
                '}';
    }
}
