package sx.education.callback;

/**
 * Implemented by the host activity of the question fragments, which report the current answer
 * through onResult.
 */
public interface StringCallback2 {
    /**
     * @param answer the answer and the picked option index or indexes, joined by a comma; e.g.
     *               "B,1" when the second option is picked
     */
    void onResult(String answer);
}
