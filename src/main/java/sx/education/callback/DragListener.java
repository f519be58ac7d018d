package sx.education.callback;

/**
 * onDrag reports ongoing offsets and progress; onDragEnd reports the final values.
 */
public interface DragListener {
    void onDrag(int horizontalOffset, int verticalOffset, int progress);

    void onDragEnd(int horizontalOffset, int verticalOffset, int progress);

}
