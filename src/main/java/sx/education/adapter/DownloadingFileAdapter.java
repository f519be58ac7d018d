/*
 * Binds files still downloading into rows with a percent progress bar, name, formatted size and
 * state, plus a selection icon in delete mode. Each row's container is tagged with a PPtingDlBean
 * in delete mode and with the FileInfo otherwise. The adapter is the shared click listener: in
 * delete mode it flips the file's selection, otherwise it passes the file to
 * OnDownloadItemListener. setDeleteMode only stores the flag, so rows change after the caller
 * rebinds them.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.List;

import sx.education.R;
import sx.education.bean.FileInfo;
import sx.education.bean.PPtingDlBean;
import sx.education.utils.FileSizeFormatter;

public class DownloadingFileAdapter extends BaseListAdapter<FileInfo> implements View.OnClickListener {
    /**
     * Read both when binding and when clicking; if it changes without a rebind, the tag type fails
     * the instanceof check and the tap does nothing.
     */
    private boolean deleteMode = false;

    public DownloadingFileAdapter(Context context, int layoutId, List<FileInfo> items) {
        super(context, layoutId, items);
    }

    private OnDownloadItemListener listener;

    public void setListener(OnDownloadItemListener listener) {
        this.listener = listener;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public void bindItem(CommonViewHolder h, FileInfo bean) {
        ProgressBar progressBar = h.findView(R.id.ppting_rcv_pb);

        // A max of 100 makes the progress value a percentage.
        progressBar.setMax(100);
        // A zero file size skips the division. The bar is then reset to zero, so a recycled view
        // does not keep its last value.
        if (bean == null || bean.getFileSize() == 0) {
            progressBar.setProgress(0);
        } else {
            // 100.0 makes the math floating point before the cast truncates: 999 of 1000 bytes
            // gives 99.9, shown as 99, where integer division would give 0.
            progressBar.setProgress((int) (bean.getDownloadProgress() * 100.0 / bean.getFileSize()));
        }
        h.setText(R.id.ppting_rcv_subject_tv, bean.getFileName())
                .setText(R.id.ppting_rcv_size_tv, FileSizeFormatter.format(bean.getFileSize()))
                .setText(R.id.ppting_rcv_state_tv, stateText(bean.getState()));
        ImageView iv = h.findView(R.id.ppting_rcv_delete_iv);
        iv.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // The icon follows isSelect even while hidden, so turning on delete mode shows earlier
        // selections.
        iv.setImageResource(bean.isSelect() ? R.mipmap.dl_select : R.mipmap.dl_normal);
        View v = h.findView(R.id.ppting_rcv_item_ll);
        if (deleteMode) {
            // Pairs the icon view with the file so a toggle can redraw just the icon without a
            // rebind.
            PPtingDlBean b = new PPtingDlBean(iv, bean);
            v.setTag(R.id.ppting_rcv_item_ll, b);
        } else {
            v.setTag(R.id.ppting_rcv_item_ll, bean);
        }
        v.setOnClickListener(this);
    }

    @Override
    public void bindPayloadItem(CommonViewHolder h, FileInfo bean) {
        // A payload update, such as a progress change, does a full bind.
        bindItem(h, bean);
    }

    private String stateText(int state) {
        // Codes 0 to 4 map to state labels; any other code shows empty text.
        switch (state) {
            case 4:
                return "下载完成";
            case 3:
                return "下载失败";
            case 2:
                return "已暂停";
            case 1:
                return "等待下载";
            case 0:
                return "正在下载";
            default:
                return "";
        }

    }

    @Override
    public void onClick(View v) {
        // The tag key is the view id itself, matching the setTag calls in bindItem.
        Object o = v.getTag(R.id.ppting_rcv_item_ll);
        if (deleteMode) {
            handleSelectToggle(o);
        } else {
            handleItemClick(o);
        }
    }

    private void handleItemClick(Object tag) {
        if (tag instanceof FileInfo) {
            FileInfo bean = (FileInfo) tag;
            if (listener != null) {
                listener.onItemClick(bean);
            }
        }
    }

    /**
     * Flips the selection and updates the icon in place, then reports the change through
     * onSelectionChanged.
     */
    private void handleSelectToggle(Object tag) {
        if (tag instanceof PPtingDlBean) {
            PPtingDlBean b = (PPtingDlBean) tag;
            boolean isSelect = b.getFileInfo().isSelect();
            boolean newSelect = false;
            ImageView iv = b.getIv();
            if (!isSelect) {
                newSelect = true;
            }

            iv.setImageResource(newSelect ? R.mipmap.dl_select : R.mipmap.dl_normal);
            b.getFileInfo().setSelect(newSelect);
            if (listener != null) {
                listener.onSelectionChanged();
            }

        }
    }


    public interface OnDownloadItemListener {

        void onItemClick(FileInfo fileInfo);

        void onSelectionChanged();
    }


}
