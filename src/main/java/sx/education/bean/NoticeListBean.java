/*
 * Gson target for the notice feeds. It holds count as a string and the items in data, each with
 * time, title, date, content and url as text.
 */
package sx.education.bean;

import java.util.List;

/**
 * The whole body of notice/remind and notice/notice.
 */
public class NoticeListBean {
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The field names keep the leading underscore, so Gson maps JSON keys spelled exactly that
     * way.
     */
    public static class DataBean {
        private String _time;
        private String _title;
        private String _data;
        private String _content;
        private String _url;

        public String get_time() {
            return _time;
        }

        public String get_title() {
            return _title;
        }

        public String get_data() {
            return _data;
        }

        public String get_content() {
            return _content;
        }

        public String get_url() {
            return _url;
        }
    }
}
