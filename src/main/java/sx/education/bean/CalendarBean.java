/*
 * Per-cell calendar state, the kind held in HaveCourseBean.LivezbBean's monthList: a course flag
 * that starts false and two int states that start at -1 until set.
 */
package sx.education.bean;

public class CalendarBean {
    private boolean haveCourse = false; //是否有课程

    /**
     * -1 is only the starting value; nothing in this file gives any other value a meaning.
     */
    private int bgState = -1;
    private int weekBgState = -1;

    public boolean isHaveCourse() {
        return haveCourse;
    }

    public void setHaveCourse(boolean haveCourse) {
        this.haveCourse = haveCourse;
    }

    public int getBgState() {
        return bgState;
    }

    public void setBgState(int bgState) {
        this.bgState = bgState;
    }

    public int getWeekBgState() {
        return weekBgState;
    }

    public void setWeekBgState(int weekBgState) {
        this.weekBgState = weekBgState;
    }

    @Override
    public String toString() {
        return "CalendarBean{" +
                "haveCourse=" + haveCourse +
                ", bgState=" + bgState +
                ", weekBgState=" + weekBgState +
                '}';
    }

}
