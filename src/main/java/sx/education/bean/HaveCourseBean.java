/*
 * Nests a calendar reply as years, months and days: _livezb lists LivezbBean years, each with a
 * _mont list of MontBean months, and each month holds a _day list of its own nested DayBean with a
 * single _daye string. LivezbBean also carries monthList, a grid of CalendarBean lists that
 * nothing in this file fills. toString at each level prints its children, so printing the root
 * dumps the whole tree.
 */
package sx.education.bean;

import java.util.ArrayList;
import java.util.List;

public class HaveCourseBean {

    private List<LivezbBean> _livezb;

    public List<LivezbBean> get_livezb() {
        return _livezb;
    }

    public void set_livezb(List<LivezbBean> _livezb) {
        this._livezb = _livezb;
    }

    public static class LivezbBean {

        private String _year;
        private List<MontBean> _mont;
        /**
         * Starts as an empty list and has a getter but no setter, so callers fill it in place
         * through getMonthList. It is separate from _mont, and nothing here keeps the two in step.
         */
        private List<List<CalendarBean>> monthList = new ArrayList<List<CalendarBean>>();



        public String get_year() {
            return _year;
        }

        public void set_year(String _year) {
            this._year = _year;
        }

        public List<MontBean> get_mont() {
            return _mont;
        }

        public void set_mont(List<MontBean> _mont) {
            this._mont = _mont;
        }

        public static class MontBean {

            private String _month;
            private List<DayBean> _day;

            @Override
            public String toString() {
                return "MontBean{" +
                        "_month='" + _month + '\'' +
                        ", _day=" + _day +
                        '}';
            }

            public String get_month() {
                return _month;
            }

            public void set_month(String _month) {
                this._month = _month;
            }

            public List<DayBean> get_day() {
                return _day;
            }

            public void set_day(List<DayBean> _day) {
                this._day = _day;
            }

            /**
             * This nested DayBean is a different type from sx.education.bean.DayBean; it holds
             * only the _daye string.
             */
            public static class DayBean {

                private String _daye;

                public String get_daye() {
                    return _daye;
                }

                public void set_daye(String _daye) {
                    this._daye = _daye;
                }

                @Override
                public String toString() {
                    return "DayBean{" +
                            "_daye='" + _daye + '\'' +
                            '}';
                }
            }
        }

        @Override
        public String toString() {
            return "NewLiveBean{" +
                    "_year='" + _year + '\'' +
                    ", _mont=" + _mont +
                    ", monthList=" + monthList +
                    '}';
        }

        public List<List<CalendarBean>> getMonthList() {
            return monthList;
        }
    }

    @Override
    public String toString() {
        return "HaveCourseBean{" +
                "_livezb=" + _livezb +
                '}';
    }
}
