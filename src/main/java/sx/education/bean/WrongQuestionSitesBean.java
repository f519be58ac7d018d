/*
 * Describes a paged result shape: a _pagecount string plus a list of TikuBean entries, each with
 * its own list of QgroupBean entries. All values are strings and every list starts null.
 * QgroupBean holds two independent sets of count fields, the underscored _pcount, _tcount and _p
 * and the plain pcount, tcount and p, each with its own getters and setters, so writing one set
 * never changes the other.
 */
package sx.education.bean;

import java.util.List;

public class WrongQuestionSitesBean {

    /**
     * A string, not a number; callers must parse it before any paging arithmetic.
     */
    private String _pagecount;
    private List<TikuBean> _tiku;

    public String get_pagecount() {
        return _pagecount;
    }

    public void set_pagecount(String _pagecount) {
        this._pagecount = _pagecount;
    }

    public List<TikuBean> get_tiku() {
        return _tiku;
    }

    public void set_tiku(List<TikuBean> _tiku) {
        this._tiku = _tiku;
    }

    /**
     * Pairs _subjectid and _subject with its _qgroup list; this _subjectid is a separate field
     * from the _subjectid inside each QgroupBean, and nothing keeps the two equal.
     */
    public static class TikuBean {

        private String _subjectid;
        private String _subject;
        private List<QgroupBean> _qgroup;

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

        public List<QgroupBean> get_qgroup() {
            return _qgroup;
        }

        public void set_qgroup(List<QgroupBean> _qgroup) {
            this._qgroup = _qgroup;
        }

        public static class QgroupBean {

            private String _questionsid;
            private String _subjectid;
            private String _sectionid;
            private String _classid;
            private String _majorid;
            private String _pcount;

            /**
             * Plain-named counterparts of the underscored fields; get_pcount returns _pcount while
             * getPcount returns pcount, so a value set through one accessor pair is not seen
             * through the other.
             */
            private String pcount;
            private String tcount;
            private String p;
            public String get_questionsid() {
                return _questionsid;
            }

            public void set_questionsid(String _questionsid) {
                this._questionsid = _questionsid;
            }

            public String get_subjectid() {
                return _subjectid;
            }

            public void set_subjectid(String _subjectid) {
                this._subjectid = _subjectid;
            }

            public String get_sectionid() {
                return _sectionid;
            }

            public void set_sectionid(String _sectionid) {
                this._sectionid = _sectionid;
            }

            public String get_classid() {
                return _classid;
            }

            public void set_classid(String _classid) {
                this._classid = _classid;
            }

            public String get_majorid() {
                return _majorid;
            }

            public void set_majorid(String _majorid) {
                this._majorid = _majorid;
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

            /**
             * Declared below its accessors; Java resolves the field regardless of order, so
             * get_tcount and set_tcount above use this field.
             */
            private String _tcount;

            public String get_p() {
                return _p;
            }

            public void set_p(String _p) {
                this._p = _p;
            }

            /**
             * Like _tcount, declared after get_p and set_p, which read and write it.
             */
            private String _p;

            /**
             * Stored beside _sectionid as a second string; nothing here links the two.
             */
            private String _section;

            public String get_section() {
                return _section;
            }

            public void set_section(String _section) {
                this._section = _section;
            }

            public String getPcount() {
                return pcount;
            }

            public void setPcount(String pcount) {
                this.pcount = pcount;
            }

            public String getTcount() {
                return tcount;
            }

            public void setTcount(String tcount) {
                this.tcount = tcount;
            }

            public String getP() {
                return p;
            }

            public void setP(String p) {
                this.p = p;
            }

        }
    }
}
