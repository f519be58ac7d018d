/*
 * Lists the two states a schedule can be in, open or closed.
 */
package sx.education.constant;

public enum ScheduleState {
    OPEN,
    CLOSE
}
