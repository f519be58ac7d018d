/*
 * Response envelope with public fields and no accessors: an int status code, a message and a list
 * of records. Callers read and write the fields directly.
 */
package sx.education.bean;

import java.util.List;

public class ImageDialogBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String _courseId;
        public String _downUrl;
        public String _id;
        public String _image;
        public String _nickname;
        public String _playurl;
        public String _sdkId;
        public String _source;
        public String _title;
        public String _token;
        /**
         * An int rather than a string, so it reads 0 when never set, and that cannot be told apart
         * from a real 0.
         */
        public int _type;
        public String _url;
        public String _zbBsid;
        public String _zhujiang;
        public String _downToken;
    }
}
