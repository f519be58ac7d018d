package sx.education.callback;

/**
 * Reports progress, max and percent together. For example, progress 30 of max 120 gives percent
 * 25.
 */
public interface ProgressListener {
    void onProgress(int progress, int max, int percent);
}
