/*
 * Lists past search strings, one text row each, and hands a tapped string to the ErrorListener set
 * through setSearchListener. One adapter instance handles clicks for every row, so the string
 * itself is stored on the row's view as a tag, letting onClick tell rows apart.
 */
package sx.education.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import sx.education.R;
import sx.education.callback.ErrorListener;

public class SearchHistoryAdapter extends BaseListAdapter<String> implements View.OnClickListener {

    private ErrorListener searchListener;

    public SearchHistoryAdapter(FragmentActivity activity, int layoutId, List<String> data) {
        super(activity, layoutId, data);
    }

    @Override
    public void bindItem(CommonViewHolder holder, String item) {
        // The listener and the tag go on the same view that onClick reads the tag from.
        holder.findView(R.id.search_history_tv).setOnClickListener(this);
        holder.findView(R.id.search_history_tv).setTag(R.id.search_history_tv, item);
        holder.setText(R.id.search_history_tv, item);
    }

    @Override
    public void onClick(View v) {
        // Every row bound by bindItem carries this tag. The tapped string goes to searchListener
        // through onCourseSelected.
        Object obj = v.getTag(R.id.search_history_tv);
        if (searchListener != null) {
            searchListener.onCourseSelected(obj.toString());
        }
    }

    public void setSearchListener(ErrorListener searchListener) {
        this.searchListener = searchListener;
    }
}
