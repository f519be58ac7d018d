package sx.education.callback;

/**
 * Told by SimpleLoadDialog each time the dialog has been dismissed.
 */
public interface ReadyListener {
    void onLoadingDismissed();
}
