/*
 * Holds a response made of a code string, a message string and a list of records, each record
 * carrying its own list of detail rows, all as plain String values with matching getters and
 * setters. Nothing here parses or checks values, so a caller must handle null at every level:
 * data, each record's _detail list, and any field that was never set.
 */
package sx.education.bean;

import java.io.Serializable;
import java.util.List;

public class MyGradeBean {

    /**
     * Kept as a String, so any check against a result value is a string comparison, and calling
     * equals on the field itself throws NullPointerException when it was never set.
     */
    private String code;
    private String msg;
    /**
     * Null until setData runs; the setter stores the given list reference without copying, so
     * later changes to that list show through getData.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
     * Only the two nested classes implement Serializable, not MyGradeBean itself, so a single
     * record can go through Java serialization while the outer wrapper cannot.
     */
    public static class DataBean implements Serializable {

        private String _auth_no;
        private String _birthday;
        private String _card_no;
        private String _id;
        private String _level;
        private String _major;
        private String _name;
        private String _phone;
        private String _school;
        private String _sex;
        /**
         * Written along with the record only if the List instance assigned here is itself
         * serializable; a non-serializable list implementation makes writing the record fail.
         */
        private List<DetailBean> _detail;

        public String get_auth_no() {
            return _auth_no;
        }

        public void set_auth_no(String _auth_no) {
            this._auth_no = _auth_no;
        }

        public String get_birthday() {
            return _birthday;
        }

        public void set_birthday(String _birthday) {
            this._birthday = _birthday;
        }

        public String get_card_no() {
            return _card_no;
        }

        public void set_card_no(String _card_no) {
            this._card_no = _card_no;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String get_level() {
            return _level;
        }

        public void set_level(String _level) {
            this._level = _level;
        }

        public String get_major() {
            return _major;
        }

        public void set_major(String _major) {
            this._major = _major;
        }

        public String get_name() {
            return _name;
        }

        public void set_name(String _name) {
            this._name = _name;
        }

        public String get_phone() {
            return _phone;
        }

        public void set_phone(String _phone) {
            this._phone = _phone;
        }

        public String get_school() {
            return _school;
        }

        public void set_school(String _school) {
            this._school = _school;
        }

        public String get_sex() {
            return _sex;
        }

        public void set_sex(String _sex) {
            this._sex = _sex;
        }

        public List<DetailBean> get_detail() {
            return _detail;
        }

        public void set_detail(List<DetailBean> _detail) {
            this._detail = _detail;
        }

        /**
         * Four String fields with no link back to the owning record; a row's record is known only
         * from the list that holds it.
         */
        public static class DetailBean implements Serializable {

            private String _kdate;
            private String _major_code;
            private String _num;
            private String _subject;

            public String get_kdate() {
                return _kdate;
            }

            public void set_kdate(String _kdate) {
                this._kdate = _kdate;
            }

            public String get_major_code() {
                return _major_code;
            }

            public void set_major_code(String _major_code) {
                this._major_code = _major_code;
            }

            public String get_num() {
                return _num;
            }

            public void set_num(String _num) {
                this._num = _num;
            }

            public String get_subject() {
                return _subject;
            }

            public void set_subject(String _subject) {
                this._subject = _subject;
            }
        }
    }
}
