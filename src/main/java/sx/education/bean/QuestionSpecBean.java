/*
 * Holds a nested record tree: a top-level _tcount string plus a list of AnswerBean entries, each
 * of which carries its own list of HdBean entries. Every value is kept as a String, including
 * those named as counts, so any numeric use needs parsing by the caller. Nothing here builds or
 * checks the tree; it is filled through setters and read through getters, and every list stays
 * null until its setter runs.
 */
package sx.education.bean;

import java.util.List;

public class QuestionSpecBean {

    private String _tcount;
    /**
     * Null until set_answer is called; no empty list is created by default.
     */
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
     * One entry in _answer; its _hdcount string is stored apart from _hd, and nothing in this
     * class keeps it equal to _hd.size().
     */
    public static class AnswerBean {
        private String _id;
        private String _uname;
        private String _crttime;
        private String _title;
        private String _hdcount;
        private List<HdBean> _hd;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String get_uname() {
            return _uname;
        }

        public void set_uname(String _uname) {
            this._uname = _uname;
        }

        public String get_crttime() {
            return _crttime;
        }

        public void set_crttime(String _crttime) {
            this._crttime = _crttime;
        }

        public String get_title() {
            return _title;
        }

        public void set_title(String _title) {
            this._title = _title;
        }

        public String get_hdcount() {
            return _hdcount;
        }

        public void set_hdcount(String _hdcount) {
            this._hdcount = _hdcount;
        }

        public List<HdBean> get_hd() {
            return _hd;
        }

        public void set_hd(List<HdBean> _hd) {
            this._hd = _hd;
        }

        /**
         * Innermost level of the tree, a flat set of four strings with no list of its own.
         */
        public static class HdBean {

            private String _type;
            private String _uname;
            private String _crttime;
            private String _content;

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

            public String get_crttime() {
                return _crttime;
            }

            public void set_crttime(String _crttime) {
                this._crttime = _crttime;
            }

            public String get_content() {
                return _content;
            }

            public void set_content(String _content) {
                this._content = _content;
            }
        }
    }
}
