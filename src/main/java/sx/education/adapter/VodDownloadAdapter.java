/*
 * Lists download entities with a progress bar, a status label and a title looked up in the local
 * database. In edit mode each row shows a selection icon and a click toggles the entity's UUID
 * field between "0" and "1" as the selection flag; outside edit mode a click passes the entity to
 * OnDownloadItemClickListener. A bind with a payload refreshes only progress and status, skipping
 * the database lookup a full bind performs. The row layout's tag is a DownloadTag or the entity
 * itself depending on editMode at bind time, and onClick casts it by the current editMode.
 */
package sx.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gensee.download.VodDownLoadEntity;

import java.sql.SQLException;
import java.util.List;

import sx.education.R;
import sx.education.bean.Vod;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.PrefsUtils;

public class VodDownloadAdapter extends BaseListAdapter implements View.OnClickListener {

    private OnDownloadItemClickListener listener;
    /**
     * setEditMode does not notify the adapter, so rows keep their old icon visibility and tag
     * until they are rebound.
     */
    private boolean editMode = false;

    public VodDownloadAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(OnDownloadItemClickListener listener) {
        this.listener = listener;
    }

    public void bindDownloadItem(CommonViewHolder viewHolder, VodDownLoadEntity entity) {
        // A full bind runs one database query per row; with no matching record the title is empty.
        Vod vod = queryVod(entity.getDownLoadId());
        ProgressBar pb = viewHolder.findView(R.id.dling_rcv_pb);
        pb.setProgress(entity.getnPercent());
        viewHolder.setText(R.id.dling_rcv_subject_tv, vod == null ? "" : vod.getSubject());

        String state = "未知状态";
        // Statuses -1 and 1 share one label, 3, 4 and -2 each have their own, and any other status
        // keeps the default label.
        switch (entity.getnStatus()){
            case -1:
            case 1:
                state = "下载中";
                break;
            case 3:
                state = "下载失败";
                break;
            case 4:
                state = "已暂停";
                break;
            case -2:
                state = "等待下载";
                break;
        }
        viewHolder.setText(R.id.dling_rcv_state_tv, state);
        ImageView deleteIV = viewHolder.findView(R.id.dling_rcv_delete_iv);
        // UUID "0" shows the unselected icon, any other value the selected one.
        deleteIV.setImageResource("0".equals(entity.getUUID())?R.mipmap.dl_normal:R.mipmap.dl_select);
        deleteIV.setVisibility(editMode?View.VISIBLE:View.GONE);
        View layout = viewHolder.findView(R.id.dl_rcv_item_ll);

            if(editMode){
                // In edit mode the tag pairs the icon with the entity so onClick can swap the icon
                // directly without a rebind.
                layout.setTag(R.id.dl_rcv_item_ll, new DownloadTag(deleteIV,entity));
            }else {
                layout.setTag(R.id.dl_rcv_item_ll, entity);
            }
            layout.setOnClickListener(this);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((CommonViewHolder) holder,position,payloads);
    }

    @Override
    public void bindPayload(CommonViewHolder viewHolder, int position, List payloads) {

        // Same status mapping as bindDownloadItem, repeated here, so the two must be changed
        // together.
        if (payloads != null && !payloads.isEmpty()) {
            VodDownLoadEntity entity = (VodDownLoadEntity) items.get(position);
            ProgressBar pb = viewHolder.findView(R.id.dling_rcv_pb);
            pb.setProgress(entity.getnPercent());

            String state = "未知状态";
            switch (entity.getnStatus()){
                case -1:
                case 1:
                    state = "下载中";
                    break;
                case 3:
                    state = "下载失败";
                    break;
                case 4:
                    state = "已暂停";
                    break;
                case -2:
                    state = "等待下载";
                    break;
            }
            viewHolder.setText(R.id.dling_rcv_state_tv, state);
        } else {
            bindItemAt(viewHolder, position);

        }
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, Object item) {
        bindDownloadItem(viewHolder, (VodDownLoadEntity) item);
    }

    public interface OnDownloadItemClickListener {

        void onItemClicked(VodDownLoadEntity entity);
    }

    @Override
    public void onClick(View view) {
        Object o = view.getTag(R.id.dl_rcv_item_ll);
        if(o !=null){
            if(editMode){
                // in edit mode the UUID holds the selection flag ("0" = not selected)
                DownloadTag downloadTag = (DownloadTag) o;
                VodDownLoadEntity entity = downloadTag.entity;
                // "0" becomes "1" and any other value, including null, becomes "0".
                entity.setUUID("0".equals(entity.getUUID())?"1":"0");

                // The icon follows the new value at once, using the same rule as at bind time.
                downloadTag.icon.setImageResource("0".equals(entity.getUUID())?R.mipmap.dl_normal:R.mipmap.dl_select);
            }else {
                VodDownLoadEntity entity = (VodDownLoadEntity) o;
                if(entity!=null && listener!=null){
                    listener.onItemClicked(entity);
                }
            }


        }

    }

    private Vod queryVod(String sdk_id){
        Vod vod = null;
        try {
            // Matches both the phone stored in preferences and the entity's download id; with
            // several matches the first is used, and a SQLException is printed and yields null.
            List<Vod> data = DatabaseHelper.getInstance(context).getVodDao().queryBuilder().where()
                    .eq("phone", PrefsUtils.get(context, "phone", ""))
                    .and().eq("sdk_id",sdk_id)
                    .query();

            if(data !=  null && !data.isEmpty()){
                vod = data.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vod;
    }

    /**
     * Used as the row's tag only in edit mode, pairing the selection icon with its entity.
     */
    public class DownloadTag{
        ImageView icon;
        VodDownLoadEntity entity;

        public DownloadTag(ImageView icon, VodDownLoadEntity entity) {
            this.icon = icon;
            this.entity = entity;
        }
    }
}
