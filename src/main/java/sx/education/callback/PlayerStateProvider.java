package sx.education.callback;

/**
 * State access for a player; getState2 returns a plain int whose meaning is left to implementers.
 */
public interface PlayerStateProvider {
    int getState2();
    void reset2();

    void prepare();
}
