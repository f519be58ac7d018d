// Stand-in for the video SDK's VodDownLoadEntity: one entry of the download list; its UUID starts as "0", the unselected flag the app's lists keep there.
package com.gensee.download;

public class VodDownLoadEntity {
    static final int DOWNLOADING = 1;
    static final int FINISHED = 2;
    static final int FAILED = 3;

    private final String downLoadId;
    private int nPercent;
    private int nStatus;
    private String uuid = "0";

    VodDownLoadEntity(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public int getnPercent() {
        return nPercent;
    }

    public void setnPercent(int nPercent) {
        this.nPercent = nPercent;
    }

    public int getnStatus() {
        return nStatus;
    }

    public void setnStatus(int nStatus) {
        this.nStatus = nStatus;
    }

    public boolean isDownloading() {
        return nStatus == DOWNLOADING || nStatus == VodDownLoadStatus.START.getStatus();
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }
}
