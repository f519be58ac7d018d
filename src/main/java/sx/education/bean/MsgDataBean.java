/*
 * Wraps one reply as an int code, a message string and a list of DataBean entries. Each entry
 * holds a count string plus two lists, one of NoticesArrayBean records and one of MessageArrayBean
 * records. Getters return the stored references and setters replace them with no checks or copies,
 * so a reply object is filled field by field and then read back the same way.
 */
package sx.education.bean;

import java.io.Serializable;
import java.util.List;

public class MsgDataBean implements Serializable{

    /**
     * A primitive, so it defaults to 0 when never set; a caller cannot tell an absent code from a
     * real 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs. The getter returns this same list, so callers iterating it should
     * check for null first.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One data entry grouping a count with two lists. Nothing here requires either list to be
     * non-empty, and both start as null.
     */
    public static class DataBean {
        /**
         * Text, not a number, and not computed from the list sizes; a value such as "3" can sit
         * beside lists of any length.
         */
        private String _count;
        private List<NoticesArrayBean> _noticesArray;
        private List<MessageArrayBean> _messageArray;

        public String get_count() {
            return _count;
        }

        public void set_count(String value) {
            this._count = value;
        }

        public List<NoticesArrayBean> get_noticesArray() {
            return _noticesArray;
        }

        public void set_noticesArray(List<NoticesArrayBean> value) {
            this._noticesArray = value;
        }

        public List<MessageArrayBean> get_messageArray() {
            return _messageArray;
        }

        public void set_messageArray(List<MessageArrayBean> value) {
            this._messageArray = value;
        }

        /**
         * One notice record of five string fields. The _type setter comes before its getter, which
         * has no effect on behavior.
         */
        public static class NoticesArrayBean {
            private String _title;
            private String _date;
            private String _content;
            private String _id;
            private String _type;


            public String get_title() {
                return _title;
            }

            public void set_title(String value) {
                this._title = value;
            }

            public String get_date() {
                return _date;
            }

            public void set_date(String value) {
                this._date = value;
            }

            public String get_content() {
                return _content;
            }

            public void set_content(String value) {
                this._content = value;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String value) {
                this._id = value;
            }

            public void set_type(String _type) {
                this._type = _type;
            }

            public String get_type() {
                return _type;
            }
        }

        /**
         * One contact-style record of four string fields with plain accessors. It has no equals or
         * hashCode, so duplicates in the list are not detected.
         */
        public static class MessageArrayBean {
            private String _name;
            private String _sign;
            private String _phone;
            private String _accid;

            public String get_name() {
                return _name;
            }

            public void set_name(String value) {
                this._name = value;
            }

            public String get_sign() {
                return _sign;
            }

            public void set_sign(String value) {
                this._sign = value;
            }

            public String get_phone() {
                return _phone;
            }

            public void set_phone(String value) {
                this._phone = value;
            }

            public String get_accid() {
                return _accid;
            }

            public void set_accid(String _accid) {
                this._accid = _accid;
            }
        }
    }
}
