/*
 * Serializable holder for one video download's sdk id, progress and state, plus an optional local
 * path, so it can travel as a broadcast extra.
 */
package sx.education.bean;

import java.io.Serializable;

/**
 * Progress of one replay video download, sent in the "downloadVod" broadcast.
 */
public class DownloadVod implements Serializable {
    private String sdkId;
    private int progress;
    /**
     * The state code as given by the sender; no values are interpreted here.
     */
    private int state;
    private String path;

    public DownloadVod() {
    }

    /**
     * Leaves path null until setPath is called.
     */
    public DownloadVod(String sdkId, int progress, int state) {
        this.sdkId = sdkId;
        this.progress = progress;
        this.state = state;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
