/*
 * A single callback that receives duration, current position and percent as ints; the caller
 * decides their units.
 */
package sx.education.callback;

public interface TimeListener {
    void onTimeUpdate(int duration, int current, int percent);
}
