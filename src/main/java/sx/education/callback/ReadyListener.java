package sx.education.callback;

/**
 * Single callback with no arguments and no return value.
 */
public interface ReadyListener {
    void onReplySubmitted();
}
