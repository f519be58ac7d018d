/*
 * Carries the parameters for one playback item as Strings, built either empty and filled through
 * setters or in one step through the nine-argument constructor. Because it implements Serializable
 * and holds only Strings, an instance can be written with Java serialization as it stands. Fields
 * the constructor does not take stay null until their setters run.
 */
package sx.education.bean;

import java.io.Serializable;

public class PlayParamsBean implements Serializable {

    private String _banhaoid;
    private String _id;
    private String _lookpsd;
    private String _nickname;
    private String _playtype;
    private String _playurl;
    private String _sdk_id;
    private String _serviceType;
    private String _source;
    private String _token;
    private String _webpasword;
    private String _is_zb;
    /**
     * teacher, subject and liveDate have no leading underscore, unlike the other fields, so their
     * accessors are named getTeacher and so on rather than get_teacher.
     */
    private String teacher;
    private String subject;

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Declared after the accessors that use it; field position in the source makes no difference
     * in Java, so getLiveDate reads it as usual.
     */
    private String liveDate;
    /**
     * Leaves every field null; values come only from the setters afterwards.
     */
    public PlayParamsBean() {

    }

    /**
     * All nine parameters are Strings, so passing them in the wrong order still compiles; the
     * order is id, lookpsd, nickname, playurl, sdk_id, source, teacher, subject, liveDate.
     * _banhaoid, _playtype, _serviceType, _token, _webpasword and _is_zb are not set here, so an
     * object built this way returns null from get_token() until set_token is called.
     */
    public PlayParamsBean(String id, String lookpsd, String nickname, String playurl, String sdk_id, String source,String teacher,String subject,String liveDate) {
        _id = id;
        _lookpsd = lookpsd;
        _nickname = nickname;
        _playurl = playurl;
        _sdk_id = sdk_id;
        _source = source;
        this.teacher = teacher;
        this.subject = subject;
        this.liveDate = liveDate;
    }

    @Override
    public String toString() {
        return "NewLiveBean{" +
                "_banhaoid='" + _banhaoid + '\'' +
                ", _id='" + _id + '\'' +
                ", _lookpsd='" + _lookpsd + '\'' +
                ", _nickname='" + _nickname + '\'' +
                ", _playtype='" + _playtype + '\'' +
                ", _playurl='" + _playurl + '\'' +
                ", _sdk_id='" + _sdk_id + '\'' +
                ", _serviceType='" + _serviceType + '\'' +
                ", _source='" + _source + '\'' +
                ", _token='" + _token + '\'' +
                ", _webpasword='" + _webpasword + '\'' +
                ", _is_zb='" + _is_zb + '\'' +
                ", teacher='" + teacher + '\'' +
                ", subject='" + subject + '\'' +
                ", liveDate='" + liveDate + '\'' +
                '}';
    }

    public String get_is_zb() {
        return _is_zb;
    }

    public void set_is_zb(String _is_zb) {
        this._is_zb = _is_zb;
    }

    public String get_banhaoid() {
        return _banhaoid;
    }

    public void set_banhaoid(String _banhaoid) {
        this._banhaoid = _banhaoid;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_lookpsd() {
        return _lookpsd;
    }

    public void set_lookpsd(String _lookpsd) {
        this._lookpsd = _lookpsd;
    }

    public String get_nickname() {
        return _nickname;
    }

    public void set_nickname(String _nickname) {
        this._nickname = _nickname;
    }

    public String get_playtype() {
        return _playtype;
    }

    public void set_playtype(String _playtype) {
        this._playtype = _playtype;
    }

    public String get_playurl() {
        return _playurl;
    }

    public void set_playurl(String _playurl) {
        this._playurl = _playurl;
    }

    public String get_sdk_id() {
        return _sdk_id;
    }

    public void set_sdk_id(String _sdk_id) {
        this._sdk_id = _sdk_id;
    }

    public String get_serviceType() {
        return _serviceType;
    }

    public void set_serviceType(String _serviceType) {
        this._serviceType = _serviceType;
    }

    public String get_source() {
        return _source;
    }

    public void set_source(String _source) {
        this._source = _source;
    }

    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

    public String get_webpasword() {
        return _webpasword;
    }

    public void set_webpasword(String _webpasword) {
        this._webpasword = _webpasword;
    }
}
