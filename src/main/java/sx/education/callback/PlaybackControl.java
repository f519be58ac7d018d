package sx.education.callback;

/**
 * Receives the clicks and drags of {@link sx.education.view.VideoController}. Each method is named
 * for the control that triggers it. seekTo takes a position in the seek bar's unit, which
 * setDurationText makes the same unit as the duration.
 */
public interface PlaybackControl {
    /**
     * The back button was pressed while not in full screen.
     */
    void onBackButtonClick();

    void setSpeed(double speed);

    void seekTo(int millis);

    /**
     * The zoom button was pressed.
     *
     * @param inCenter true to move the secondary view into the large centre area, false to move it
     *                 back to the floating small window
     */
    void onZoomChanged(boolean inCenter);

    /**
     * The play/pause button switched to playing.
     */
    void resumePlayback();

    /**
     * The location button was pressed.
     *
     * @param videoOnTop true to put the video in the top area and the document in the secondary
     *                   view, false for the reverse
     */
    void onSwapVideoAndDoc(boolean videoOnTop);

    /**
     * The play/pause button switched to paused.
     */
    void pausePlayback();

    void setFullscreen(boolean fullscreen);

    /**
     * The PPT button, shown after the secondary view was closed while the video is on top, was
     * pressed.
     */
    void onPptButtonClick();

    /**
     * The video button, shown after the secondary view was closed while the document is on top,
     * was pressed.
     */
    void onVideoButtonClick();

    /**
     * The download button was pressed.
     */
    public void onDownloadButtonClick();
}
