/*
 * Holds two separate lists, NewLiveBean items in _list and HomeBean.ReviewBean entries in _title.
 * Nothing pairs their elements or checks their sizes, and toString prints both.
 */
package sx.education.bean;

import java.util.List;

public class CourseReviewBean {

    private List<NewLiveBean> _list;
    private List<HomeBean.ReviewBean> _title;
    public List<NewLiveBean> get_list() {
        return _list;
    }

    public void set_list(List<NewLiveBean> set_list) {
        this._list = set_list;
    }

    public List<HomeBean.ReviewBean> get_title() {
        return _title;
    }

    public void set_title(List<HomeBean.ReviewBean> _title) {
        this._title = _title;
    }

    @Override
    public String toString() {
        return "CourseReviewBean{" +
                "_list=" + _list +
                ", _title=" + _title +
                '}';
    }
}
