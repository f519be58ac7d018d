/*
 * Holds one entry of AgreementResponse's list: five String fields with plain getters and setters
 * and no checks, so each field stays null until it is set.
 */
package sx.education.bean;

public class AgreementBean {

    private String _ag_id;
    private String _bmid;
    private String _content;
    private String _crttime;
    private String _web_url;

    public String get_ag_id() {
        return _ag_id;
    }

    public void set_ag_id(String _ag_id) {
        this._ag_id = _ag_id;
    }

    public String get_bmid() {
        return _bmid;
    }

    public void set_bmid(String _bmid) {
        this._bmid = _bmid;
    }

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

    public String get_web_url() {
        return _web_url;
    }

    public void set_web_url(String _web_url) {
        this._web_url = _web_url;
    }
}
