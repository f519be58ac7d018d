/*
 * Watch-history ListView adapter. Each row shows the subject trimmed to 18 characters and a status
 * text from watched versus total duration. A delete button appears only when deleteMode differs
 * from defaultFlag. Row holders are kept in each convertView's tag, so recycled rows skip
 * findViewById.
 */
package sx.education.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sx.education.R;
import sx.education.bean.Vod;
import sx.education.utils.TimeUtils;

/**
 * 观看记录adapter
 *
 */
public class VodAdapter extends BaseAdapter {

    private Activity activity;
    private int itemLayoutId;
    private List<Vod> vods;
    /**
     * Any deleteMode other than 1 shows the delete buttons; callers change deleteMode and then
     * refresh the list.
     */
    private final int defaultFlag = 1;// 可删除为0

    public int deleteMode = defaultFlag;

    /**
     * The untyped List must hold Vod objects, or getVod fails with a ClassCastException.
     */
    public VodAdapter(Activity activity, List vods, int itemLayoutId) {
        this.activity = activity;
        this.vods = vods;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return vods == null ? 0 : vods.size();
    }

    @Override
    public Object getItem(int i) {
        return getVod(i);
    }

    public Vod getVod(int i) {
        // No bounds check; ListView only asks for positions below getCount.
        return vods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    private static class VodViewHolder {
        ImageView deleteButton;
        TextView courseView;
        TextView timeView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        VodViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(itemLayoutId, null);
            holder = new VodViewHolder();
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.watch_record_item_delete_btn);
            holder.courseView = (TextView) convertView.findViewById(R.id.watch_record_item_course);
            holder.timeView = (TextView) convertView.findViewById(R.id.watch_record_item_time);
            convertView.setTag(holder);
        } else {
            holder = (VodViewHolder) convertView.getTag();
        }
        String subject = getVod(i).getSubject();
        // Subjects longer than 18 characters keep the first 18 plus "...", so a 25-character title
        // shows as 21 characters.
        if (subject != null && subject.length() > 18) {
            subject = subject.substring(0, 18) + "...";
            holder.courseView.setText(subject);
        } else {
            holder.courseView
                    .setText(getVod(i).getSubject() == null ? "" : getVod(i).getSubject());
        }
        int duration = getVod(i).getDuration();
        int watched_duration = getVod(i).getWatch_duration_live();
        // Computed before the branches, though only the last branch shows it; 600000 total and
        // 240000 watched leave 360000 for TimeUtils to format.
        int remainDuration = duration - watched_duration;
        String durationStr = TimeUtils.formatDuration(remainDuration);

        // Durations are milliseconds. The under-a-minute check runs first, so a video shorter than a
        // minute that was watched to the end still shows this text.
        if (60 * 1000 > watched_duration) {
            holder.timeView.setText("观看不足1分钟");
        } else {
            // Only an exact match of watched and total duration counts as finished.
            if (watched_duration == duration) {
                holder.timeView.setText("已看完");
            } else {
                holder.timeView.setText("剩余" + durationStr);
            }
        }
        int visi = deleteMode == defaultFlag ? View.GONE : View.VISIBLE;
        holder.deleteButton.setVisibility(visi);
        return convertView;
    }
}
