/*
 * Models a nested answer listing bound by Gson. The top level holds a total string and a list of
 * AnswerBean; each AnswerBean pairs a question id with a list of QrBean posts, and each post
 * carries one HdBean. An HdBean holds a reply count and up to three reply records found under the
 * keys "0", "1" and "2". The SerializedName annotations bind those digit keys, which are not legal
 * Java identifiers, to the fields _$0, _$1 and _$2. Reading code walks answer, then qr, then hd,
 * then a slot, and any level may be null when the payload leaves it out.
 */
package sx.education.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyAnswerBean {
    /**
     * Text, not derived from _answer; a caller must parse it and cannot assume it equals the list
     * size.
     */
    private String _tcount;
    private List<AnswerBean> _answer;

    public String get_tcount() {
        return _tcount;
    }

    public void set_tcount(String value) {
        this._tcount = value;
    }

    public List<AnswerBean> get_answer() {
        return _answer;
    }

    public void set_answer(List<AnswerBean> value) {
        this._answer = value;
    }

    /**
     * One question's entry: its id and the posts attached to it. The _qr list may be null or
     * empty.
     */
    public static class AnswerBean {

        private String _questionid;
        private List<QrBean> _qr;

        public String get_questionid() {
            return _questionid;
        }

        public void set_questionid(String value) {
            this._questionid = value;
        }

        public List<QrBean> get_qr() {
            return _qr;
        }

        public void set_qr(List<QrBean> value) {
            this._qr = value;
        }

        /**
         * One post with a creation time, id, title, author name and a single HdBean of replies.
         */
        public static class QrBean {
            private String _crttime;
            /**
             * A single object, not a list. Replies arrive as keyed slots inside it rather than as
             * an array.
             */
            private HdBean _hd;
            private String _id;
            private String _title;
            private String _uname;

            public String get_crttime() {
                return _crttime;
            }

            public void set_crttime(String value) {
                this._crttime = value;
            }

            public HdBean get_hd() {
                return _hd;
            }

            public void set_hd(HdBean value) {
                this._hd = value;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String value) {
                this._id = value;
            }

            public String get_title() {
                return _title;
            }

            public void set_title(String value) {
                this._title = value;
            }

            public String get_uname() {
                return _uname;
            }

            public void set_uname(String value) {
                this._uname = value;
            }

            /**
             * Only keys "0" to "2" are mapped, and Gson skips unknown keys by default, so a fourth
             * reply under "3" would be dropped without error. _hdcount comes straight from the
             * payload and is not derived from how many slots are filled; for example, "5" can
             * arrive with only three slots present.
             */
            public static class HdBean {
                private String _hdcount;
                /**
                 * The annotation, not the field name, decides the JSON key. Without it Gson would
                 * look for the key "_$0" and this slot would stay null.
                 */
                @SerializedName("0")
                private _0Bean _$0;
                /**
                 * Binds key "1"; if that key is missing from the payload the field stays null even
                 * when "0" and "2" are present.
                 */
                @SerializedName("1")
                private _1Bean _$1;
                @SerializedName("2")
                private _2Bean _$2;

                public String get_hdcount() {
                    return _hdcount;
                }

                public void set_hdcount(String value) {
                    this._hdcount = value;
                }

                /**
                 * The $ in these accessor names is a legal Java identifier character, so the names
                 * follow the field names directly.
                 */
                public _0Bean get_$0() {
                    return _$0;
                }

                public void set_$0(_0Bean value) {
                    this._$0 = value;
                }

                public _1Bean get_$1() {
                    return _$1;
                }

                public void set_$1(_1Bean value) {
                    this._$1 = value;
                }

                public _2Bean get_$2() {
                    return _$2;
                }

                public void set_$2(_2Bean value) {
                    this._$2 = value;
                }

                /**
                 * Holds the reply under key "0". _0Bean, _1Bean and _2Bean have identical fields
                 * but are separate types, so one cannot be assigned to another's slot, and code
                 * that treats all three slots alike has to handle each type separately.
                 */
                public static class _0Bean {
                    private String _content;
                    private String _crttime;
                    private String _type;
                    private String _uname;

                    public String get_content() {
                        return _content;
                    }

                    public void set_content(String value) {
                        this._content = value;
                    }

                    public String get_crttime() {
                        return _crttime;
                    }

                    public void set_crttime(String value) {
                        this._crttime = value;
                    }

                    public String get_type() {
                        return _type;
                    }

                    public void set_type(String value) {
                        this._type = value;
                    }

                    public String get_uname() {
                        return _uname;
                    }

                    public void set_uname(String value) {
                        this._uname = value;
                    }
                }

                /**
                 * Same shape as _0Bean, used only for the reply under key "1".
                 */
                public static class _1Bean {
                    private String _content;
                    private String _crttime;
                    private String _type;
                    private String _uname;

                    public String get_content() {
                        return _content;
                    }

                    public void set_content(String value) {
                        this._content = value;
                    }

                    public String get_crttime() {
                        return _crttime;
                    }

                    public void set_crttime(String value) {
                        this._crttime = value;
                    }

                    public String get_type() {
                        return _type;
                    }

                    public void set_type(String value) {
                        this._type = value;
                    }

                    public String get_uname() {
                        return _uname;
                    }

                    public void set_uname(String value) {
                        this._uname = value;
                    }
                }

                /**
                 * Same shape again, for the reply under key "2", the last slot mapped here.
                 */
                public static class _2Bean {
                    private String _content;
                    private String _crttime;
                    private String _type;
                    private String _uname;

                    public String get_content() {
                        return _content;
                    }

                    public void set_content(String value) {
                        this._content = value;
                    }

                    public String get_crttime() {
                        return _crttime;
                    }

                    public void set_crttime(String value) {
                        this._crttime = value;
                    }

                    public String get_type() {
                        return _type;
                    }

                    public void set_type(String value) {
                        this._type = value;
                    }

                    public String get_uname() {
                        return _uname;
                    }

                    public void set_uname(String value) {
                        this._uname = value;
                    }
                }
            }
        }
    }
}
