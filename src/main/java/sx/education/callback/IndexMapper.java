package sx.education.callback;

/**
 * Converts between data indices and list positions for items of type T.
 */
public interface IndexMapper<T> {
    int indexOf(int index, T data);

    int mapPosition(int pos);
}
