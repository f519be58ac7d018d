package sx.education.callback;

import sx.education.bean.FileInfo;

/**
 * One callback per file action, each receiving the affected FileInfo.
 */
public interface FileActionListener {
    void onOpen(FileInfo fileInfo);

    void onRename(FileInfo fileInfo);

    void onDelete(FileInfo fileInfo);

    void onShare(FileInfo fileInfo);

    void onDownload(FileInfo fileInfo);

    void onCancel(FileInfo fileInfo);
}
