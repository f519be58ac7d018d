package sx.education.callback;

/**
 * Gives a multi-type list the view type of each position and the layout of each view type.
 */
public interface IndexMapper<T> {
    int viewTypeOf(int position, T item);

    int layoutIdFor(int viewType);
}
