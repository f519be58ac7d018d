package sx.education.callback;

/**
 * Setup of a screen: getLayoutId gives the layout to inflate, prepare sets the views up and
 * initListeners attaches their listeners.
 */
public interface PlayerStateProvider {
    int getLayoutId();
    void initListeners();

    void prepare();
}
