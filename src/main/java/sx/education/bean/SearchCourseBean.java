/*
 * Carries one list of strings, _livezb, and implements Serializable so the object and its String
 * elements can be serialized together.
 */
package sx.education.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCourseBean implements Serializable {

    private List<String> _livezb;

    public List<String> get_livezb() {
        return _livezb;
    }

    public void set_livezb(List<String> _livezb) {
        this._livezb = _livezb;
    }
}
