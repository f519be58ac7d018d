/*
 * Holds one page of a schedule listing: a page-count string and a list of LivezbBean entries, each
 * with sixteen string fields. The accessors only store and return references, and nothing converts
 * or validates the values, so times, weekdays and counts all stay as text. The outer class is not
 * Serializable, while LivezbBean is.
 */
package sx.education.bean;

import java.io.Serializable;
import java.util.List;

public class LiveScheduleBean {
    /**
     * Null until set_livezb runs. The getter hands out the stored list itself, so changes a caller
     * makes to it show up here.
     */
    private List<LivezbBean> _livezb;
    /**
     * Text, not an int. A caller paging through results has to parse it and handle null.
     */
    private String _pagecount;

    public String get_pagecount() {
        return _pagecount;
    }

    public void set_pagecount(String _pagecount) {
        this._pagecount = _pagecount;
    }

    public List<LivezbBean> get_livezb() {
        return _livezb;
    }

    /**
     * Prints _pagecount before the list, so the label appears before the possibly long list of
     * entries.
     */
    @Override
    public String toString() {
        return "LiveScheduleBean{" +
                "_pagecount='" + _pagecount + '\'' +
                ", _livezb=" + _livezb +
                '}';
    }

    public void set_livezb(List<LivezbBean> _livezb) {
        this._livezb = _livezb;
    }

    /**
     * Implements Serializable with no serialVersionUID, so changing its fields changes the derived
     * version and breaks reading older serialized entries.
     */
    public static class LivezbBean implements Serializable{
        private String _id;
        private String _zb_bsid;
        private String _title;
        private String _week;
        private String _banhao;
        private String _mokuai;
        private String _laiyuan;
        /**
         * _start and _end are independent strings. No order between them is checked, so an end
         * earlier than the start is kept as given.
         */
        private String _start;
        private String _end;
        private String _photo;
        private String _zhujiang;
        private String _beizhu;
        private String _playUrl;
        private String _token;
        private String _downToken;
        private String _downUrl;

        /**
         * Output begins with the label NewLiveBean rather than LivezbBean, and fields are not in
         * declaration order: they run from _banhao to _zb_bsid. Search log output for that label.
         */
        @Override
        public String toString() {
            return "NewLiveBean{" +
                    "_banhao='" + _banhao + '\'' +
                    ", _beizhu='" + _beizhu + '\'' +
                    ", _downToken='" + _downToken + '\'' +
                    ", _downUrl='" + _downUrl + '\'' +
                    ", _end='" + _end + '\'' +
                    ", _id='" + _id + '\'' +
                    ", _laiyuan='" + _laiyuan + '\'' +
                    ", _mokuai='" + _mokuai + '\'' +
                    ", _photo='" + _photo + '\'' +
                    ", _playUrl='" + _playUrl + '\'' +
                    ", _start='" + _start + '\'' +
                    ", _title='" + _title + '\'' +
                    ", _token='" + _token + '\'' +
                    ", _week='" + _week + '\'' +
                    ", _zhujiang='" + _zhujiang + '\'' +
                    ", _zb_bsid='" + _zb_bsid + '\'' +
                    '}';
        }

        public String get_zb_bsid() {
            return _zb_bsid;
        }

        public void set_zb_bsid(String _zb_bsid) {
            this._zb_bsid = _zb_bsid;
        }

        public String get_banhao() {
            return _banhao;
        }

        public void set_banhao(String _banhao) {
            this._banhao = _banhao;
        }

        public String get_beizhu() {
            return _beizhu;
        }

        public void set_beizhu(String _beizhu) {
            this._beizhu = _beizhu;
        }

        public String get_downToken() {
            return _downToken;
        }

        public void set_downToken(String _downToken) {
            this._downToken = _downToken;
        }

        public String get_downUrl() {
            return _downUrl;
        }

        public void set_downUrl(String _downUrl) {
            this._downUrl = _downUrl;
        }

        public String get_end() {
            return _end;
        }

        public void set_end(String _end) {
            this._end = _end;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String get_laiyuan() {
            return _laiyuan;
        }

        public void set_laiyuan(String _laiyuan) {
            this._laiyuan = _laiyuan;
        }

        public String get_mokuai() {
            return _mokuai;
        }

        public void set_mokuai(String _mokuai) {
            this._mokuai = _mokuai;
        }

        public String get_photo() {
            return _photo;
        }

        public void set_photo(String _photo) {
            this._photo = _photo;
        }

        public String get_playUrl() {
            return _playUrl;
        }

        public void set_playUrl(String _playUrl) {
            this._playUrl = _playUrl;
        }

        public String get_start() {
            return _start;
        }

        public void set_start(String _start) {
            this._start = _start;
        }

        public String get_title() {
            return _title;
        }

        public void set_title(String _title) {
            this._title = _title;
        }

        public String get_token() {
            return _token;
        }

        public void set_token(String _token) {
            this._token = _token;
        }

        public String get_week() {
            return _week;
        }

        public void set_week(String _week) {
            this._week = _week;
        }

        public String get_zhujiang() {
            return _zhujiang;
        }

        public void set_zhujiang(String _zhujiang) {
            this._zhujiang = _zhujiang;
        }
    }
}
