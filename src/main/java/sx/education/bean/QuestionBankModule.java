/*
 * Models three levels: two top-level id strings, a list of entries each with an id and a name, and
 * under each entry a list of section records holding ids, a name and three more strings. Walking
 * it means iterating _tiku and then each entry's _qmodel, checking each list for null because
 * nothing here initialises them.
 */
package sx.education.bean;

import java.util.List;

public class QuestionBankModule {

    private String _classid_sx;
    private String _majorid_sx;
    private List<TikuBean> _tiku;

    public String get_classid_sx() {
        return _classid_sx;
    }

    public void set_classid_sx(String _classid_sx) {
        this._classid_sx = _classid_sx;
    }

    public String get_majorid_sx() {
        return _majorid_sx;
    }

    public void set_majorid_sx(String _majorid_sx) {
        this._majorid_sx = _majorid_sx;
    }

    public List<TikuBean> get_tiku() {
        return _tiku;
    }

    public void set_tiku(List<TikuBean> _tiku) {
        this._tiku = _tiku;
    }

    /**
     * Not the same type as QuestionBankBean.TikuBean even though the simple name matches; the two
     * hold different fields and child lists.
     */
    public static class TikuBean {

        private String _subjectid;
        private String _subject;
        private List<QmodelBean> _qmodel;

        public String get_subjectid() {
            return _subjectid;
        }

        public void set_subjectid(String _subjectid) {
            this._subjectid = _subjectid;
        }

        public String get_subject() {
            return _subject;
        }

        public void set_subject(String _subject) {
            this._subject = _subject;
        }

        public List<QmodelBean> get_qmodel() {
            return _qmodel;
        }

        public void set_qmodel(List<QmodelBean> _qmodel) {
            this._qmodel = _qmodel;
        }

        public static class QmodelBean {

            private String _sectionid;
            private String _section;
            private String _sectionsubjectid;
            /**
             * _pcount, _tcount and _p are independent Strings that nothing here relates to each
             * other or to list sizes; compared as text they sort wrongly, for example
             * "10".compareTo("3") is negative because '1' comes before '3', so parse them before
             * any arithmetic or ordering.
             */
            private String _pcount;
            private String _tcount;
            private String _p;

            public String get_sectionid() {
                return _sectionid;
            }

            public void set_sectionid(String _sectionid) {
                this._sectionid = _sectionid;
            }

            public String get_section() {
                return _section;
            }

            public void set_section(String _section) {
                this._section = _section;
            }

            public String get_sectionsubjectid() {
                return _sectionsubjectid;
            }

            public void set_sectionsubjectid(String _sectionsubjectid) {
                this._sectionsubjectid = _sectionsubjectid;
            }

            public String get_pcount() {
                return _pcount;
            }

            public void set_pcount(String _pcount) {
                this._pcount = _pcount;
            }

            public String get_tcount() {
                return _tcount;
            }

            public void set_tcount(String _tcount) {
                this._tcount = _tcount;
            }

            public String get_p() {
                return _p;
            }

            public void set_p(String _p) {
                this._p = _p;
            }
        }
    }
}
