/*
 * A flat record of ten String fields with getters, setters and a toString that prints every field
 * in quotes. Identifiers, counts and page values all stay as text, so any numeric use needs
 * parsing by the caller, and unset fields print as null.
 */
package sx.education.bean;

public class QuestionHistortyBean {
    
    private String _bank;
    private String _classid;
    /**
     * _count and _tcount are separate Strings; this class neither parses them nor checks one
     * against the other.
     */
    private String _count;
    private String _majorid;
    /**
     * Also text; Integer.parseInt(get_qrpage()) throws NumberFormatException when the value is
     * null or not numeric, so reading it as a number needs a guard.
     */
    private String _qrpage;
    private String _questionsid;
    private String _section;
    private String _sectionid;
    private String _subjectid;
    private String _tcount;

    @Override
    public String toString() {
        // Concatenates each field inside quotes without escaping, so a value containing a quote
        // makes the output impossible to split back into fields reliably.
        return "QuestionHistortyBean{" +
                "_bank='" + _bank + '\'' +
                ", _classid='" + _classid + '\'' +
                ", _count='" + _count + '\'' +
                ", _majorid='" + _majorid + '\'' +
                ", _qrpage='" + _qrpage + '\'' +
                ", _questionsid='" + _questionsid + '\'' +
                ", _section='" + _section + '\'' +
                ", _sectionid='" + _sectionid + '\'' +
                ", _subjectid='" + _subjectid + '\'' +
                ", _tcount='" + _tcount + '\'' +
                '}';
    }

    public String get_bank() {
        return _bank;
    }

    public void set_bank(String _bank) {
        this._bank = _bank;
    }

    public String get_classid() {
        return _classid;
    }

    public void set_classid(String _classid) {
        this._classid = _classid;
    }

    public String get_count() {
        return _count;
    }

    public void set_count(String _count) {
        this._count = _count;
    }

    public String get_majorid() {
        return _majorid;
    }

    public void set_majorid(String _majorid) {
        this._majorid = _majorid;
    }

    public String get_qrpage() {
        return _qrpage;
    }

    public void set_qrpage(String _qrpage) {
        this._qrpage = _qrpage;
    }

    public String get_questionsid() {
        return _questionsid;
    }

    public void set_questionsid(String _questionsid) {
        this._questionsid = _questionsid;
    }

    public String get_section() {
        return _section;
    }

    public void set_section(String _section) {
        this._section = _section;
    }

    public String get_sectionid() {
        return _sectionid;
    }

    public void set_sectionid(String _sectionid) {
        this._sectionid = _sectionid;
    }

    public String get_subjectid() {
        return _subjectid;
    }

    public void set_subjectid(String _subjectid) {
        this._subjectid = _subjectid;
    }

    public String get_tcount() {
        return _tcount;
    }

    public void set_tcount(String _tcount) {
        this._tcount = _tcount;
    }
}
