/*
 * Binds downloaded files into rows showing name and state, and in delete mode also a selection
 * icon per row. Each row's container gets a tag: in delete mode a PPtingDlBean pairing the icon
 * view with the file, otherwise the FileInfo itself. The adapter acts as the one click listener,
 * reads that tag, and either flips the file's selection or passes the file to OnFileItemListener.
 * setDeleteMode only stores the flag, so rows change after the caller rebinds them.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import sx.education.R;
import sx.education.bean.FileInfo;
import sx.education.bean.PPtingDlBean;

public class DownloadedFileAdapter extends BaseListAdapter<FileInfo> implements View.OnClickListener {
    /**
     * Read both when binding and when clicking; if it changes without a rebind, the tag type no
     * longer passes the instanceof check and the tap does nothing.
     */
    private boolean deleteMode = false;

    public DownloadedFileAdapter(Context context, int layoutId, List<FileInfo> items) {
        super(context, layoutId, items);
    }

    private DownloadedFileAdapter.OnFileItemListener listener;

    public void setListener(DownloadedFileAdapter.OnFileItemListener listener) {
        this.listener = listener;
    }


    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public void bindItem(CommonViewHolder h, FileInfo bean) {
        h.setText(R.id.ppted_rcv_name_tv, bean.getFileName())
                .setText(R.id.ppted_rcv_state_tv, stateText(bean.getState()));
        ImageView iv = h.findView(R.id.ppted_rcv_delete_iv);
        iv.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // The icon follows isSelect even while hidden, so turning on delete mode shows earlier
        // selections.
        iv.setImageResource(bean.isSelect() ? R.mipmap.dl_select : R.mipmap.dl_normal);
        View v = h.findView(R.id.ppted_rcv_item_ll);
        if (deleteMode) {
            // Pairs the icon view with the file so a toggle can redraw just the icon without a
            // rebind.
            PPtingDlBean b = new PPtingDlBean(iv, bean);
            v.setTag(R.id.ppted_rcv_item_ll, b);
        } else {
            v.setTag(R.id.ppted_rcv_item_ll, bean);
        }
        v.setOnClickListener(this);
    }

    @Override
    public void bindPayloadItem(CommonViewHolder h, FileInfo bean) {
        // A payload update does a full bind.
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
        Object o = v.getTag(R.id.ppted_rcv_item_ll);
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
     * Flips the selection, updates the icon directly without a rebind, then notifies the listener
     * through onSelectionChanged.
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


    public interface OnFileItemListener {

        void onItemClick(FileInfo fileInfo);

        void onSelectionChanged();
    }


}
