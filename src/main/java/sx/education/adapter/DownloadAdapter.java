/*
 * Lists downloaded videos. For each entity it looks up the Vod record in the local database by
 * download id to show the subject and live date. In select mode the row tag holds the entity and
 * its check image, and a tap flips the entity's UUID between "0" and "1" as a selection flag and
 * swaps the image. Outside select mode the tag holds the download id, and a tap queries the Vod
 * again and hands it to OnVodSelectListener. setSelectMode takes effect on rows only when they are
 * next bound.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gensee.download.VodDownLoadEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import sx.education.R;
import sx.education.bean.Vod;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.LogUtils;

public class DownloadAdapter extends BaseListAdapter<VodDownLoadEntity> implements View.OnClickListener {

    private boolean selectMode = false;
    private Dao<Vod, Integer> vodDao;


    public DownloadAdapter(Context context, int layoutId, List<VodDownLoadEntity> items) {
        super(context, layoutId, items);
        try {
            // On SQLException, vodDao stays null.
            vodDao = DatabaseHelper.getInstance(context).getVodDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setListener(OnVodSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, VodDownLoadEntity item) {
        // Each bind runs its own database query.
        Vod vod = queryVod(item.getDownLoadId());
        LogUtils.logLong(vod + "");
        holder.setText(R.id.dl_rcv_subject_tv, vod == null ? "" : vod.getSubject());
        if (null != vod) {
            holder.setText(R.id.dl_rcv_live_date_tv, vod.getLive_date());
        } else {
            holder.setText(R.id.dl_rcv_live_date_tv, "");
        }

        ImageView deleteView = holder.findView(R.id.dl_rcv_delete_iv);
        // A UUID of "0" means unselected; any other value shows the selected image.
        deleteView.setImageResource("0".equals(item.getUUID()) ? R.mipmap.dl_normal : R.mipmap.dl_select);
        deleteView.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        View container = holder.findView(R.id.dl_rcv_item_ll);
        if (selectMode) {
            // The tag's form depends on selectMode at bind time, so after setSelectMode the list
            // must be rebound before onClick's cast matches the tag.
            container.setTag(R.id.dl_rcv_item_ll, new DownloadItemHolder(deleteView, item));
        } else {
            container.setTag(R.id.dl_rcv_item_ll, item.getDownLoadId());
        }
        container.setOnClickListener(this);
    }

    private Vod queryVod(String downloadId) {
        try {
            //从数据库中查询相应vod数据
            List<Vod> vods = vodDao.queryBuilder().where()
                    .eq("sdk_id", downloadId).query();
            if (vods != null && !vods.isEmpty()) {
                return vods.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.dl_rcv_item_ll);
        if (object != null) {
            if (selectMode) {
                DownloadItemHolder itemHolder = (DownloadItemHolder) object;
                VodDownLoadEntity entity = itemHolder.entity;
                // The flag is toggled in place on the entity, so code holding the same list sees
                // the selection through each entity's UUID.
                entity.setUUID("0".equals(entity.getUUID()) ? "1" : "0");
                itemHolder.checkView.setImageResource("0".equals(entity.getUUID()) ? R.mipmap.dl_normal : R.mipmap.dl_select);
            } else {
                // The Vod is null when no row matches, and the listener receives it as is.
                Vod vod = queryVod((String) object);
                if (null != listener) {
                    listener.onVodSelected(vod);
                }
            }
        }
    }


    public class DownloadItemHolder {
        ImageView checkView;
        VodDownLoadEntity entity;

        public DownloadItemHolder(ImageView checkView, VodDownLoadEntity entity) {
            this.checkView = checkView;
            this.entity = entity;
        }
    }

    private OnVodSelectListener listener;

    public interface OnVodSelectListener {
        void onVodSelected(Vod vod);
    }
}
