/*
 * Holds two strings, _show and _type, and an ArrayList of strings in _pic_url. The getter and
 * setter pass the list reference itself, so a change made through either side shows in the other,
 * and toString prints all three fields.
 */
package sx.education.bean;

import java.util.ArrayList;

public class HolidaysPicBean {

    private String _show;
    private String _type;
    private ArrayList<String> _pic_url;

    public String get_show() {
        return _show;
    }

    public void set_show(String _show) {
        this._show = _show;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public ArrayList<String> get_pic_url() {
        return _pic_url;
    }

    public void set_pic_url(ArrayList<String> _pic_url) {
        this._pic_url = _pic_url;
    }

    @Override
    public String toString() {
        return "HolidaysPicBean{" +
                "_show='" + _show + '\'' +
                ", _type='" + _type + '\'' +
                ", _pic_url=" + _pic_url +
                '}';
    }
}
