package sx.education.callback;

/**
 * onSwipe reports ongoing distances and direction; onSwipeEnd reports the final values.
 */
public interface SwipeListener {
    void onSwipe(int distanceX, int distanceY, int direction);

    void onSwipeEnd(int distanceX, int distanceY, int direction);

}
