/*
 * Represents a list of entries, each holding three String values and its own list of child records
 * with four String fields. All values are raw text set through plain setters, and each list is
 * stored by reference, so a list that was never set stays null.
 */
package sx.education.bean;

import java.util.List;

public class QuestionBankBean {

    private List<TikuBean> _tiku;

    public List<TikuBean> get_tiku() {
        return _tiku;
    }

    public void set_tiku(List<TikuBean> _tiku) {
        this._tiku = _tiku;
    }

    /**
     * Same simple name as QuestionBankModule.TikuBean but a different type with different fields,
     * so code that imports both must qualify one of them, and an object of one cannot be used as
     * the other.
     */
    public static class TikuBean {

        private String _classnuid;
        private String _baoming_majorid;
        private String _bm_major;
        private List<QmakeBean> _qmake;

        public String get_classnuid() {
            return _classnuid;
        }

        public void set_classnuid(String _classnuid) {
            this._classnuid = _classnuid;
        }

        public String get_baoming_majorid() {
            return _baoming_majorid;
        }

        public void set_baoming_majorid(String _baoming_majorid) {
            this._baoming_majorid = _baoming_majorid;
        }

        public String get_bm_major() {
            return _bm_major;
        }

        public void set_bm_major(String _bm_major) {
            this._bm_major = _bm_major;
        }

        public List<QmakeBean> get_qmake() {
            return _qmake;
        }

        public void set_qmake(List<QmakeBean> _qmake) {
            this._qmake = _qmake;
        }

        public static class QmakeBean {

            private String _subjectid;
            private String _subject;
            /**
             * A count kept as text; a caller needing a number must parse it and guard against null
             * or non-numeric values.
             */
            private String _tcount;
            private String _tk_img;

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

            public String get_tcount() {
                return _tcount;
            }

            public void set_tcount(String _tcount) {
                this._tcount = _tcount;
            }

            public String get_tk_img() {
                return _tk_img;
            }

            public void set_tk_img(String _tk_img) {
                this._tk_img = _tk_img;
            }
        }
    }
}
