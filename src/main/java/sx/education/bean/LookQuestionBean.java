/*
 * Holds one page of question data: four string fields and a list of TikuBean questions, each with
 * ten string fields and two string lists. Both the outer class and TikuBean implement
 * Serializable, so a whole page can go through Java serialization as long as the list objects
 * assigned are themselves serializable, such as ArrayList. Nothing here ties the counts to the
 * list sizes or links _trueanswer to the option lists. Neither class overrides toString, so
 * printing shows only the class name and a hash.
 */
package sx.education.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any field
 * change breaks reading previously serialized pages.
 */
public class LookQuestionBean implements Serializable {
    private String _pagecount;
    /**
     * _pagecount, _pcount and _tcount are text and are not derived from _tiku. A caller must not
     * assume _tiku.size() equals any of them.
     */
    private String _pcount;
    private String _section;
    private String _tcount;
    /**
     * Stored by reference. If the assigned List implementation is not serializable, writing this
     * object throws NotSerializableException.
     */
    private List<TikuBean> _tiku;

    public String get_pagecount() {
        return _pagecount;
    }

    public void set_pagecount(String value) {
        this._pagecount = value;
    }

    public String get_pcount() {
        return _pcount;
    }

    public void set_pcount(String value) {
        this._pcount = value;
    }

    public String get_section() {
        return _section;
    }

    public void set_section(String value) {
        this._section = value;
    }

    public String get_tcount() {
        return _tcount;
    }

    public void set_tcount(String value) {
        this._tcount = value;
    }

    public List<TikuBean> get_tiku() {
        return _tiku;
    }

    public void set_tiku(List<TikuBean> value) {
        this._tiku = value;
    }

    /**
     * One question record that is serializable on its own, so a single question can be passed
     * without its page.
     */
    public static class TikuBean implements Serializable{
        private String _question;
        private String _questiondescribe;
        private String _questionid;
        private String _questionparent;
        private String _questionselect;
        /**
         * A string kept apart from _tkselect; nothing keeps it equal to the number of entries in
         * that list.
         */
        private String _questionselectnumber;
        private String _questiontype;
        private String _sectionid;
        private String _subjectid;
        /**
         * A single string, while _questionanswer below is a list; no code here relates the two.
         */
        private String _trueanswer;
        private List<String> _questionanswer;
        private List<String> _tkselect;

        public String get_question() {
            return _question;
        }

        public void set_question(String value) {
            this._question = value;
        }

        public String get_questiondescribe() {
            return _questiondescribe;
        }

        public void set_questiondescribe(String value) {
            this._questiondescribe = value;
        }

        public String get_questionid() {
            return _questionid;
        }

        public void set_questionid(String value) {
            this._questionid = value;
        }

        public String get_questionparent() {
            return _questionparent;
        }

        public void set_questionparent(String value) {
            this._questionparent = value;
        }

        public String get_questionselect() {
            return _questionselect;
        }

        public void set_questionselect(String value) {
            this._questionselect = value;
        }

        public String get_questionselectnumber() {
            return _questionselectnumber;
        }

        public void set_questionselectnumber(String value) {
            this._questionselectnumber = value;
        }

        public String get_questiontype() {
            return _questiontype;
        }

        public void set_questiontype(String value) {
            this._questiontype = value;
        }

        public String get_sectionid() {
            return _sectionid;
        }

        public void set_sectionid(String value) {
            this._sectionid = value;
        }

        public String get_subjectid() {
            return _subjectid;
        }

        public void set_subjectid(String value) {
            this._subjectid = value;
        }

        public String get_trueanswer() {
            return _trueanswer;
        }

        public void set_trueanswer(String value) {
            this._trueanswer = value;
        }

        public List<String> get_questionanswer() {
            return _questionanswer;
        }

        public void set_questionanswer(List<String> value) {
            this._questionanswer = value;
        }

        public List<String> get_tkselect() {
            return _tkselect;
        }

        /**
         * Assigns the list reference unchanged, so later edits by the caller show up in this
         * question.
         */
        public void set_tkselect(List<String> value) {
            this._tkselect = value;
        }
    }
}
