// Stand-in for the video SDK's VodDownLoadStatus (2 = finished, 3 = failed are plain ints).
package com.gensee.download;

public enum VodDownLoadStatus {
    STOP(4), WAIT(-2), START(-1);

    private final int status;

    VodDownLoadStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
