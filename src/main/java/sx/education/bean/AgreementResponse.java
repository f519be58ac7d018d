/*
 * Pairs _tcount with a list of AgreementBean entries. The count is stored as given and is never
 * derived from or checked against the list's size, and the list stays null until set.
 */
package sx.education.bean;

import java.util.List;

/**
 * 协议列表
 */

public class AgreementResponse {

    private int _tcount;
    private List<AgreementBean> _agreelist;

    public int get_tcount() {
        return _tcount;
    }

    public void set_tcount(int _tcount) {
        this._tcount = _tcount;
    }

    public List<AgreementBean> get_agreelist() {
        return _agreelist;
    }

    public void set_agreelist(List<AgreementBean> _agreelist) {
        this._agreelist = _agreelist;
    }

}
