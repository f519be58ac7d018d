/*
 * ORMLite stores one row per document download, holding the URL, name, local path, size, progress
 * and state. select is a screen-only flag kept out of the table.
 */
package sx.education.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite row of one document download. state: 0 downloading, 1 waiting, 2 paused, 3 failed,
 * 4 finished.
 */
@DatabaseTable
public class FileInfo implements Serializable {
    /**
     * ORMLite assigns this on create, so it is 0 until the row is saved; it has no getter.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The explicit column names here and on state match the field names, so queries using the
     * strings downloadUrl and state address these columns.
     */
    @DatabaseField(columnName = "downloadUrl")
    private String downloadUrl;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private int fileSize;
    @DatabaseField
    private int downloadProgress;
    @DatabaseField(columnName = "state")
    private int state;
    /**
     * Not annotated, so not stored: it is false on every object ORMLite loads.
     */
    private boolean select;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public FileInfo() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out fileName and select.
        return "FileInfo{id=" + id + ", downloadUrl=" + downloadUrl + ", filePath=" + filePath
                + ", fileSize=" + fileSize + ", downloadProgress=" + downloadProgress + ", state=" + state + '}';
    }
}
