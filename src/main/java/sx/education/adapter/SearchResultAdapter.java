/*
 * Lists search result names and passes the tapped name to the ErrorListener set through
 * setSearchListener. The tag and the listener sit on the row container R.id.search_item, while the
 * text goes into R.id.search_course_name, so a tap anywhere on the row reports the name.
 */
package sx.education.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import sx.education.R;
import sx.education.callback.ErrorListener;

public class SearchResultAdapter extends BaseListAdapter<String> implements View.OnClickListener {
    private ErrorListener searchListener;

    public SearchResultAdapter(FragmentActivity activity, int layoutId, List<String> data) {
        super(activity, layoutId, data);
    }

    @Override
    public void bindItem(CommonViewHolder holder, String item) {
        // Uses the same tag key that onClick reads back.
        holder.findView(R.id.search_item).setTag(R.id.search_item, item);
        holder.findView(R.id.search_item).setOnClickListener(this);
        holder.setText(R.id.search_course_name, item);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a listener is set, or when the row has no tag. The tapped string
        // is passed on through onCourseSelected.
        if (searchListener != null) {
            Object obj = v.getTag(R.id.search_item);
            if (obj != null) {
                searchListener.onCourseSelected(obj.toString());
            }
        }
    }

    public void setSearchListener(ErrorListener searchListener) {
        this.searchListener = searchListener;
    }
}
