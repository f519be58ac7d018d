/*
 * Holds one response made of a count string and three lists of nested records: icon entries,
 * review entries and notice entries. Nothing here computes anything. Each getter returns the
 * stored reference, and each setter replaces it, so a list handed in is shared with the caller
 * rather than copied. Every field stays null until its setter runs. The nested classes are static,
 * so each can be built and filled without a HomeBean instance. Only ReviewBean implements
 * Serializable; the outer class and the other two nested classes do not.
 */
package sx.education.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean {
    /**
     * Kept as text, not a number. A caller that needs arithmetic must parse it and must handle
     * null when the field was never set, since parsing null or non-numeric text throws
     * NumberFormatException.
     */
    private String count;
    /**
     * Null and empty are different states here: code that iterates without a null check works on
     * an empty list but fails when the list was never set.
     */
    private List<IconsBean> icons;
    private List<ReviewBean> review;
    private List<WebtongzhiBean> webtongzhi;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<IconsBean> getIcons() {
        return icons;
    }

    /**
     * Stores the caller's list itself, so later adds or removes made through either reference are
     * visible through both.
     */
    public void setIcons(List<IconsBean> icons) {
        this.icons = icons;
    }

    public List<ReviewBean> getReview() {
        return review;
    }

    public void setReview(List<ReviewBean> review) {
        this.review = review;
    }

    public List<WebtongzhiBean> getWebtongzhi() {
        return webtongzhi;
    }

    public void setWebtongzhi(List<WebtongzhiBean> webtongzhi) {
        this.webtongzhi = webtongzhi;
    }

    /**
     * Prints the three lists first and count last, which is not the declaration order. Each list
     * element is rendered through its own toString, so nested records appear inline. A null list
     * prints as the bare word null.
     */
    @Override
    public String toString() {
        return "HomeBean{" +
                "icons=" + icons +
                ", review=" + review +
                ", webtongzhi=" + webtongzhi +
                ", count='" + count + '\'' +
                '}';
    }

    /**
     * One icon record of four string fields with no logic. It has no equals or hashCode, so two
     * entries holding identical values are still distinct in a set or as map keys.
     */
    public static class IconsBean {
        private String _image;
        private String _index;
        private String _name;
        private String _web_url;


        /**
         * Fields print in declaration order, each wrapped in single quotes, so a null field shows
         * as 'null' and cannot be told apart from the literal text null.
         */
        @Override
        public String toString() {
            return "IconsBean{" +
                    "_image='" + _image + '\'' +
                    ", _index='" + _index + '\'' +
                    ", _name='" + _name + '\'' +
                    ", _web_url='" + _web_url + '\'' +
                    '}';
        }

        public String get_web_url() {
            return _web_url;
        }

        public void set_web_url(String _web_url) {
            this._web_url = _web_url;
        }

        public String get_image() {
            return _image;
        }

        public void set_image(String value) {
            this._image = value;
        }

        public String get_index() {
            return _index;
        }

        public void set_index(String value) {
            this._index = value;
        }

        public String get_name() {
            return _name;
        }

        public void set_name(String value) {
            this._name = value;
        }
    }

    /**
     * Can be written with Java serialization on its own. No serialVersionUID is declared, so the
     * runtime derives one from the class shape; adding, removing or retyping a field changes that
     * value, and data serialized before the change then fails to read back with
     * InvalidClassException.
     */
    public static class ReviewBean implements Serializable {
        /**
         * _banhaoid and _banhao are separate fields; nothing here keeps them consistent with each
         * other.
         */
        private String _banhaoid;
        private String _day;
        private String _name;
        private String _type;
        private String _typename;
        /**
         * Stored as plain text, so no date format is parsed or checked.
         */
        private String _udate;
        private String _banhao;
        private String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Lists all eight fields, with _id last even though its accessors come first in the class
         * body.
         */
        @Override
        public String toString() {
            return "ReviewBean{" +
                    "_banhaoid='" + _banhaoid + '\'' +
                    ", _day='" + _day + '\'' +
                    ", _name='" + _name + '\'' +
                    ", _type='" + _type + '\'' +
                    ", _typename='" + _typename + '\'' +
                    ", _udate='" + _udate + '\'' +
                    ", _banhao='" + _banhao + '\'' +
                    ", _id='" + _id + '\'' +
                    '}';
        }

        public String get_banhao() {
            return _banhao;
        }

        public void set_banhao(String value) {
            this._banhao = value;
        }

        public String get_banhaoid() {
            return _banhaoid;
        }

        public void set_banhaoid(String value) {
            this._banhaoid = value;
        }

        public String get_day() {
            return _day;
        }

        public void set_day(String value) {
            this._day = value;
        }

        public String get_name() {
            return _name;
        }

        public void set_name(String value) {
            this._name = value;
        }

        public String get_type() {
            return _type;
        }

        public void set_type(String value) {
            this._type = value;
        }

        public String get_typename() {
            return _typename;
        }

        public void set_typename(String value) {
            this._typename = value;
        }

        public String get_udate() {
            return _udate;
        }

        public void set_udate(String value) {
            this._udate = value;
        }
    }

    /**
     * One notice record of fourteen string fields, each with a plain getter and setter. It is not
     * Serializable, so unlike ReviewBean it cannot go through Java serialization.
     */
    public static class WebtongzhiBean {
        private String downUrl;
        private String nickname;

        /**
         * Reads noticeId, which is declared further down. Java allows a method to refer to a field
         * declared later in the class body, and the field still starts as null like the others.
         */
        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        /**
         * Declared after the accessors above, which changes nothing at run time; declaration
         * position inside a class body does not affect field access.
         */
        private String noticeId;
        private String noticeTitle;
        private String noticeType;
        private String pgid;
        private String picUrl;
        private String playurl;
        private String sdkId;
        private String source;
        private String token;
        private String zbBsid;
        private String zhujiang;
        private String webUrl;

        /**
         * Prints all fourteen fields in declaration order, including token, so anything logging
         * this object writes that value as well.
         */
        @Override
        public String toString() {
            return "WebtongzhiBean{" +
                    "downUrl='" + downUrl + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", noticeId='" + noticeId + '\'' +
                    ", noticeTitle='" + noticeTitle + '\'' +
                    ", noticeType='" + noticeType + '\'' +
                    ", pgid='" + pgid + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", playurl='" + playurl + '\'' +
                    ", sdkId='" + sdkId + '\'' +
                    ", source='" + source + '\'' +
                    ", token='" + token + '\'' +
                    ", zbBsid='" + zbBsid + '\'' +
                    ", zhujiang='" + zhujiang + '\'' +
                    ", webUrl='" + webUrl + '\'' +
                    '}';
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }


        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getPgid() {
            return pgid;
        }

        public void setPgid(String pgid) {
            this.pgid = pgid;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public String getSdkId() {
            return sdkId;
        }

        public void setSdkId(String sdkId) {
            this.sdkId = sdkId;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getZbBsid() {
            return zbBsid;
        }

        public void setZbBsid(String zbBsid) {
            this.zbBsid = zbBsid;
        }

        public String getZhujiang() {
            return zhujiang;
        }

        public void setZhujiang(String zhujiang) {
            this.zhujiang = zhujiang;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
