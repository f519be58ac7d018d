/*
 * Gson target for the answer card. It holds _pcount as text and _datika, a list of groups that
 * each carry a type and their tika entries.
 */
package sx.education.bean;

import java.util.List;

/**
 * Data of Lessontiku/app_datika (the answer card).
 */
public class PracticeCardResultBean {
    private String _pcount;
    private List<DatikaBean> _datika;

    public String get_pcount() {
        return _pcount;
    }

    public List<DatikaBean> get_datika() {
        return _datika;
    }

    public static class DatikaBean {
        private String type;
        private List<TikaBean> tika;

        public String getType() {
            return type;
        }

        public List<TikaBean> getTika() {
            return tika;
        }

        /**
         * Each entry holds num and a as strings, filled by Gson from keys of the same names.
         */
        public static class TikaBean {
            private String num;
            private String a;

            public String getNum() {
                return num;
            }

            public String getA() {
                return a;
            }
        }
    }
}
