/*
 * Holds a contacts reply in three levels: code and msg strings with a list of DataBean groups, and
 * in each group a name, a type, two int counts and a list of GroupArrayBean members. Getters and
 * setters store and return references, so no list is copied and any field may be null until set.
 * Nothing here ties the counts to the member list.
 */
package sx.education.bean;

import java.util.List;

public class ContactTeachersBean {

    private String code;
    private String msg;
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
     * One group. _count and _online are stored as given and are not computed from _groupArray, so
     * a caller that changes the list must update them itself if the values have to agree.
     */
    public static class DataBean {

        private String _groupName;
        private int _count;
        private int _online;
        private String _groupType;
        private List<GroupArrayBean> _groupArray;

        public String get_groupName() {
            return _groupName;
        }

        public void set_groupName(String _groupName) {
            this._groupName = _groupName;
        }

        public int get_count() {
            return _count;
        }

        public void set_count(int _count) {
            this._count = _count;
        }

        public int get_online() {
            return _online;
        }

        public void set_online(int _online) {
            this._online = _online;
        }

        public String get_groupType() {
            return _groupType;
        }

        public void set_groupType(String _groupType) {
            this._groupType = _groupType;
        }

        public List<GroupArrayBean> get_groupArray() {
            return _groupArray;
        }

        public void set_groupArray(List<GroupArrayBean> _groupArray) {
            this._groupArray = _groupArray;
        }

        /**
         * One member with five String fields. Because _status is a string, any test on its value
         * is left to callers.
         */
        public static class GroupArrayBean {

            private String _accid;
            private String _name;
            private String _sign;
            private String _phone;
            private String _status;

            public String get_accid() {
                return _accid;
            }

            public void set_accid(String _accid) {
                this._accid = _accid;
            }

            public String get_name() {
                return _name;
            }

            public void set_name(String _name) {
                this._name = _name;
            }

            public String get_sign() {
                return _sign;
            }

            public void set_sign(String _sign) {
                this._sign = _sign;
            }

            public String get_phone() {
                return _phone;
            }

            public void set_phone(String _phone) {
                this._phone = _phone;
            }

            public String get_status() {
                return _status;
            }

            public void set_status(String _status) {
                this._status = _status;
            }
        }
    }
}
