package sx.education.bean;

/**
 * One row of the download popup (row 0 the video by sdk id, then the documents by URL); a new
 * row's state (-3) is none the adapter lists, so it shows the start button.
 */
public class NewDownloadBean {
    private String downloadUrl;
    private String localPath;
    private int progress;
    private int state = -3;

    public NewDownloadBean(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

    @Override
    public String toString() {
        return "NewDownloadBean{downloadUrl=" + downloadUrl + ", localPath=" + localPath
                + ", progress=" + progress + ", state=" + state + '}';
    }
}
