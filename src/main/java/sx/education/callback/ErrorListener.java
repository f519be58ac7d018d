package sx.education.callback;

/**
 * Delivers the class number ("banhao") of a tapped search result or search history row.
 */
public interface ErrorListener {
    void onCourseSelected(String classNo);
}
