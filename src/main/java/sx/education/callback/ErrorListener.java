package sx.education.callback;

/**
 * Delivers an error as a message string only, with no error code.
 */
public interface ErrorListener {
    void onError(String message);
}
