/*
 * Models a two-level list: the outer object carries a count string and a list of entries, and each
 * entry carries its own count string and a list of sub-items, all as raw Strings with direct
 * getters and setters. No code here ties either count to the size of the list beside it, so
 * _tcount and _answer, or _hdcount and _hd, can disagree.
 */
package sx.education.bean;

import java.util.List;

public class MyQuestionAnswerBean {

    /**
     * A number kept as text; Integer.parseInt on it throws NumberFormatException when it is null
     * or not numeric, so a caller needing a number has to guard that.
     */
    private String _tcount;
    private List<AnswerBean> _answer;

    public String get_tcount() {
        return _tcount;
    }

    public void set_tcount(String _tcount) {
        this._tcount = _tcount;
    }

    public List<AnswerBean> get_answer() {
        return _answer;
    }

    public void set_answer(List<AnswerBean> _answer) {
        this._answer = _answer;
    }

    /**
     * Neither this class nor HdBean implements Serializable, so these entries cannot go through
     * Java serialization as they are.
     */
    public static class AnswerBean {

        private String _crttime;
        private String _crtuserid;
        private String _hdcount;
        private String _id;
        private String _title;
        private String _uname;
        private List<HdBean> _hd;

        public String get_crttime() {
            return _crttime;
        }

        public void set_crttime(String _crttime) {
            this._crttime = _crttime;
        }

        public String get_crtuserid() {
            return _crtuserid;
        }

        public void set_crtuserid(String _crtuserid) {
            this._crtuserid = _crtuserid;
        }

        public String get_hdcount() {
            return _hdcount;
        }

        public void set_hdcount(String _hdcount) {
            this._hdcount = _hdcount;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String get_title() {
            return _title;
        }

        public void set_title(String _title) {
            this._title = _title;
        }

        public String get_uname() {
            return _uname;
        }

        public void set_uname(String _uname) {
            this._uname = _uname;
        }

        public List<HdBean> get_hd() {
            return _hd;
        }

        public void set_hd(List<HdBean> _hd) {
            this._hd = _hd;
        }

        /**
         * Shares the _crttime and _uname field names with its enclosing AnswerBean but is a
         * separate object; no values are copied between the two levels.
         */
        public static class HdBean {

            private String _content;
            private String _crttime;
            private String _type;
            private String _uname;

            public String get_content() {
                return _content;
            }

            public void set_content(String _content) {
                this._content = _content;
            }

            public String get_crttime() {
                return _crttime;
            }

            public void set_crttime(String _crttime) {
                this._crttime = _crttime;
            }

            public String get_type() {
                return _type;
            }

            public void set_type(String _type) {
                this._type = _type;
            }

            public String get_uname() {
                return _uname;
            }

            public void set_uname(String _uname) {
                this._uname = _uname;
            }
        }
    }
}
