/*
 * Binds each history record to a row showing its bank, its section, a done/total count and a
 * progress bar, and forwards row taps to an optional OnHistoryClickListener. The record passes
 * from bindItem to onClick as a view tag keyed by R.id.item_ll.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import sx.education.R;
import sx.education.bean.QuestionHistortyBean;

public class QuestionHistoryAdapter extends BaseListAdapter<QuestionHistortyBean> implements View.OnClickListener {
    private OnHistoryClickListener listener;

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public QuestionHistoryAdapter(Context context, int layoutId, List<QuestionHistortyBean> items) {
        super(context, layoutId, items);
    }

    @Override
    public void bindItem(CommonViewHolder holder, QuestionHistortyBean item) {
        // Both counts arrive as strings, and text that is not an integer throws. A count of zero
        // throws ArithmeticException on the division. Example: tcount 3 of count 12 gives 300 / 12
        // = 25.
        int count = Integer.parseInt(item.get_count());
        int progress = Integer.parseInt(item.get_tcount()) * 100 / count;
        holder
                .setText(R.id.subject_tv, item.get_bank() + "")
                .setText(R.id.title_tv, item.get_section() + "")
                .setText(R.id.progress_tv, item.get_tcount() + "/" + item.get_count());

        ((ProgressBar) holder.findView(R.id.pb)).setProgress(progress);
        // The tag ties the single shared onClick handler to this row's record.
        holder.findView(R.id.item_ll).setTag(R.id.item_ll, item);
        holder.setOnClickListener(R.id.item_ll, this);
    }


    @Override
    public void onClick(View v) {
        QuestionHistortyBean item = (QuestionHistortyBean) v.getTag(R.id.item_ll);
        // Without a listener the tap is dropped.
        if (listener != null) {
            listener.onHistoryClick(item);
        }
    }

    public interface OnHistoryClickListener {
        public void onHistoryClick(QuestionHistortyBean history);
    }

}
