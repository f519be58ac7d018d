/*
 * Pairs an int position with a course flag. The two-argument constructor sets both, while the
 * no-argument one leaves position at -1 and hasCourse false until the setters run.
 */
package sx.education.bean;

public class DayBean {
    private int position = -1;
    private boolean hasCourse ;

    public DayBean(int position, boolean hasCourse) {
        this.position = position;
        this.hasCourse = hasCourse;
    }

    public DayBean() {
    }
    @Override
    public String toString() {
        return "DayBean{" +
                "position=" + position +
                ", hasCourse=" + hasCourse +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isHasCourse() {
        return hasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }
}
