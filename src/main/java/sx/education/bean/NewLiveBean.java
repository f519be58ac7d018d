/*
 * Flat record of twenty-one String fields, each with a getter and setter named exactly after the
 * field, plus a toString that prints every field. Nothing converts or checks values: every value
 * stays as raw text, and any field not set remains null and prints as the word null. It is the
 * element type of the list held by NewLiveRespond, so that wrapper's toString output embeds this
 * one once for each entry.
 */
package sx.education.bean;

public class NewLiveBean {

    private String _banhao;
    private String _beizhu;
    private String _downToken;
    private String _downUrl;
    private String _end;
    private String _id;
    private String _laiyuan;
    private String _lookpsd;
    private String _mokuai;
    private String _nickname;
    private String _photo;
    /**
     * _playUrl and _playurl are two separate fields that differ only in letter case, each with its
     * own accessor pair (get_playUrl versus get_playurl); setting one leaves the other untouched,
     * so a reader must use the one that was actually filled.
     */
    private String _playUrl;
    private String _playurl;
    /**
     * Same field name as in OldVod and PlayParamsBean, but nothing here copies values between
     * those types.
     */
    private String _sdk_id;
    private String _source;
    private String _start;
    private String _title;
    private String _token;
    private String _week;
    private String _zb_bsid;
    private String _zhujiang;

    public String get_banhao() {
        return _banhao;
    }

    public void set_banhao(String _banhao) {
        this._banhao = _banhao;
    }

    public String get_beizhu() {
        return _beizhu;
    }

    public void set_beizhu(String _beizhu) {
        this._beizhu = _beizhu;
    }

    public String get_downToken() {
        return _downToken;
    }

    public void set_downToken(String _downToken) {
        this._downToken = _downToken;
    }

    public String get_downUrl() {
        return _downUrl;
    }

    public void set_downUrl(String _downUrl) {
        this._downUrl = _downUrl;
    }

    public String get_end() {
        return _end;
    }

    public void set_end(String _end) {
        this._end = _end;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_laiyuan() {
        return _laiyuan;
    }

    public void set_laiyuan(String _laiyuan) {
        this._laiyuan = _laiyuan;
    }

    public String get_lookpsd() {
        return _lookpsd;
    }

    public void set_lookpsd(String _lookpsd) {
        this._lookpsd = _lookpsd;
    }

    public String get_mokuai() {
        return _mokuai;
    }

    public void set_mokuai(String _mokuai) {
        this._mokuai = _mokuai;
    }

    public String get_nickname() {
        return _nickname;
    }

    public void set_nickname(String _nickname) {
        this._nickname = _nickname;
    }

    public String get_photo() {
        return _photo;
    }

    public void set_photo(String _photo) {
        this._photo = _photo;
    }

    public String get_playUrl() {
        return _playUrl;
    }

    public void set_playUrl(String _playUrl) {
        this._playUrl = _playUrl;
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

    public String get_source() {
        return _source;
    }

    public void set_source(String _source) {
        this._source = _source;
    }

    public String get_start() {
        return _start;
    }

    public void set_start(String _start) {
        this._start = _start;
    }

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

    public String get_week() {
        return _week;
    }

    public void set_week(String _week) {
        this._week = _week;
    }

    public String get_zb_bsid() {
        return _zb_bsid;
    }

    public void set_zb_bsid(String _zb_bsid) {
        this._zb_bsid = _zb_bsid;
    }

    public String get_zhujiang() {
        return _zhujiang;
    }

    public void set_zhujiang(String _zhujiang) {
        this._zhujiang = _zhujiang;
    }

    @Override
    public String toString() {
        // Built by plain string concatenation, so a null field appears as null between the quotes
        // and a value containing a quote character is printed unescaped, which means the result
        // cannot be parsed back reliably.
        return "NewLiveBean{" +
                "_banhao='" + _banhao + '\'' +
                ", _beizhu='" + _beizhu + '\'' +
                ", _downToken='" + _downToken + '\'' +
                ", _downUrl='" + _downUrl + '\'' +
                ", _end='" + _end + '\'' +
                ", _id='" + _id + '\'' +
                ", _laiyuan='" + _laiyuan + '\'' +
                ", _lookpsd='" + _lookpsd + '\'' +
                ", _mokuai='" + _mokuai + '\'' +
                ", _nickname='" + _nickname + '\'' +
                ", _photo='" + _photo + '\'' +
                ", _playUrl='" + _playUrl + '\'' +
                ", _playurl='" + _playurl + '\'' +
                ", _sdk_id='" + _sdk_id + '\'' +
                ", _source='" + _source + '\'' +
                ", _start='" + _start + '\'' +
                ", _title='" + _title + '\'' +
                ", _token='" + _token + '\'' +
                ", _week='" + _week + '\'' +
                ", _zb_bsid='" + _zb_bsid + '\'' +
                ", _zhujiang='" + _zhujiang + '\'' +
                '}';
    }
}
