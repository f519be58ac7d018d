package sx.education.callback;

/**
 * Delivers one text message; no sender or type accompanies it.
 */
public interface MessageListener {
    void onMessage(String message);
}
