/*
 * Pairs an Android ImageView with a FileInfo object, both set through the constructor or the
 * setters. The bean keeps a reference to the view itself for as long as the bean is held, and
 * toString prints the view's own string form.
 */
package sx.education.bean;

import android.widget.ImageView;

public class PPtingDlBean {
    private ImageView iv;
    private FileInfo fileInfo;

    @Override
    public String toString() {
        return "PPtingDlBean{" +
                "iv=" + iv +
                ", fileInfo=" + fileInfo +
                '}';
    }

    public ImageView getIv() {
        return iv;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public PPtingDlBean(ImageView iv, FileInfo fileInfo) {

        this.iv = iv;
        this.fileInfo = fileInfo;
    }
}
