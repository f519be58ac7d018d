/*
 * Shows watched video records with a subject, a watched percentage and a progress bar, and passes
 * a tapped record to an optional OnVodClickListener. bindItem stores each Vod as a tag on its row,
 * so the single shared onClick can recover the record that was tapped.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import sx.education.R;
import sx.education.bean.Vod;

public class VodHistoryAdapter extends BaseListAdapter<Vod> implements View.OnClickListener {
    private OnVodClickListener listener;

    public void setListener(OnVodClickListener listener) {
        this.listener = listener;
    }

    public VodHistoryAdapter(Context context, int layoutId, List<Vod> items) {
        super(context, layoutId, items);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Vod item) {
        // A zero duration shows 0. Multiplying first keeps precision in int math: 90 of 360
        // gives 9000 / 360 = 25.
        int progress = item.getDuration() > 0 ? item.getWatch_duration_live() * 100 / item.getDuration() : 0;
        holder
                .setText(R.id.subject_tv, item.getSubject() + "")
                .setText(R.id.progress_tv, "已观看" + progress + "%");
        ((ProgressBar) holder.findView(R.id.pb)).setProgress(progress);
        // Keyed by R.id.item_ll, the same key onClick reads.
        holder.findView(R.id.item_ll).setTag(R.id.item_ll, item);
        holder.setOnClickListener(R.id.item_ll, this);
    }


    @Override
    public void onClick(View v) {
        Vod item = (Vod) v.getTag(R.id.item_ll);
        // Without a listener the tap is ignored.
        if (listener != null) {
            listener.onVodClick(item);
        }
    }

    public interface OnVodClickListener {
        public void onVodClick(Vod vod);
    }

}
