package sx.education.callback;

/**
 * Player control contract. By its parameter name, seekTo takes a position in milliseconds.
 */
public interface PlaybackControl {
    void play();

    void setSpeed(double speed);

    void seekTo(int millis);

    void setMuted(boolean isMuted);

    void pause();

    void setLooping(boolean isLooping);

    void stop();

    void setFullscreen(boolean fullscreen);

    void playNext();

    void playPrevious();

    public void release();
}
