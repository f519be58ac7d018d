/*
 * Holds one list of strings in _tktype with a plain getter and setter; the list stays null until
 * set.
 */
package sx.education.bean;

import java.util.List;

/**纠错列表
 */


public class CorrectTypeBean {

    private List<String> _tktype;

    public List<String> get_tktype() {
        return _tktype;
    }

    public void set_tktype(List<String> _tktype) {
        this._tktype = _tktype;
    }
}
