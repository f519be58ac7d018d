package sx.education.callback;

import sx.education.bean.FileInfo;

/**
 * Download events of a DownloadTask, each receiving the FileInfo with its current state.
 */
public interface FileActionListener {
    /** Server answered 206 and the state became 0 (downloading). */
    void onDownloadStarted(FileInfo fileInfo);

    /** State was changed to 1 (waiting) while downloading. */
    void onDownloadWaiting(FileInfo fileInfo);

    /** Called about every 128 KB written, with downloadProgress updated. */
    void onDownloadProgress(FileInfo fileInfo);

    /** Stream ended; state 4 (finished). */
    void onDownloadFinished(FileInfo fileInfo);

    /** Size lookup or transfer failed; state 3 (failed). */
    void onDownloadFailed(FileInfo fileInfo);

    /** State was changed to 2 (paused) while downloading. */
    void onDownloadPaused(FileInfo fileInfo);
}
