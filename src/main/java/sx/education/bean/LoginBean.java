/*
 * Carries one user record of thirteen strings and a list of strings, each field with a plain
 * getter and setter. _firstlogin and _bot are strings, so any test on them is a string comparison.
 * Setters store what they are given without checks, and toString prints every field.
 */
package sx.education.bean;

import java.util.List;

public class LoginBean {
    private String _accid;
    private String _avator;
    private String _baoming_time;
    private String _bot;
    private String _firstlogin;
    private String _imtoken;
    private String _major;
    private String _nickname;
    private String _qm;
    private String _token;
    private String _userid;
    private String _xy_name;
    private String _xy_no;
    /**
     * The only collection field. It stays null until set_classnuid runs, and there is no method
     * that adds single items.
     */
    private List<String> _classnuid;

    public String get_accid() {
        return _accid;
    }

    public void set_accid(String value) {
        this._accid = value;
    }

    public String get_avator() {
        return _avator;
    }

    public void set_avator(String value) {
        this._avator = value;
    }

    public String get_baoming_time() {
        return _baoming_time;
    }

    public void set_baoming_time(String value) {
        this._baoming_time = value;
    }

    public String get_bot() {
        return _bot;
    }

    public void set_bot(String value) {
        this._bot = value;
    }

    public String get_firstlogin() {
        return _firstlogin;
    }

    public void set_firstlogin(String value) {
        this._firstlogin = value;
    }

    public String get_imtoken() {
        return _imtoken;
    }

    public void set_imtoken(String value) {
        this._imtoken = value;
    }

    public String get_major() {
        return _major;
    }

    public void set_major(String value) {
        this._major = value;
    }

    public String get_nickname() {
        return _nickname;
    }

    public void set_nickname(String value) {
        this._nickname = value;
    }

    public String get_qm() {
        return _qm;
    }

    public void set_qm(String value) {
        this._qm = value;
    }

    public String get_token() {
        return _token;
    }

    public void set_token(String value) {
        this._token = value;
    }

    public String get_userid() {
        return _userid;
    }

    public void set_userid(String value) {
        this._userid = value;
    }

    public String get_xy_name() {
        return _xy_name;
    }

    public void set_xy_name(String value) {
        this._xy_name = value;
    }

    public String get_xy_no() {
        return _xy_no;
    }

    public void set_xy_no(String value) {
        this._xy_no = value;
    }

    public List<String> get_classnuid() {
        return _classnuid;
    }

    /**
     * Assigns the caller's list directly with no copy, so the caller and this object share one
     * list afterwards.
     */
    public void set_classnuid(List<String> value) {
        this._classnuid = value;
    }

    /**
     * Each string field prints quoted; for example, an unset _major prints as _major='null'. Both
     * token fields are included in the output. The list prints through its own toString, and a
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "_accid='" + _accid + '\'' +
                ", _avator='" + _avator + '\'' +
                ", _baoming_time='" + _baoming_time + '\'' +
                ", _bot='" + _bot + '\'' +
                ", _firstlogin='" + _firstlogin + '\'' +
                ", _imtoken='" + _imtoken + '\'' +
                ", _major='" + _major + '\'' +
                ", _nickname='" + _nickname + '\'' +
                ", _qm='" + _qm + '\'' +
                ", _token='" + _token + '\'' +
                ", _userid='" + _userid + '\'' +
                ", _xy_name='" + _xy_name + '\'' +
                ", _xy_no='" + _xy_no + '\'' +
                ", _classnuid=" + _classnuid +
                '}';
    }
}
