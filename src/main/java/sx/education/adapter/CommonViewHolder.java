/*
 * RecyclerView holder that looks up child views by id and caches them in a SparseArray. Its
 * setters for text, color, image and click return the holder, so binding code can set several
 * views in one chained expression.
 */
package sx.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View root;
    private SparseArray<View> views;

    /**
     * The parent argument is not kept; apart from that this matches the two-argument constructor.
     */
    public CommonViewHolder(Context context, View item, ViewGroup parent) {
        super(item);
        this.context = context;
        this.root = item;
        views = new SparseArray<>();
    }

    public CommonViewHolder(Context context, View root) {
        super(root);
        this.context = context;
        this.root = root;
        views = new SparseArray<>();
    }


    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, view);
    }

    public static CommonViewHolder createWithParent(Context context, ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, view, parent);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View target = views.get(id);
        // A null from findViewById is stored, but get returns null for it again, so lookups of ids
        // missing from the layout repeat on every call.
        if (target == null) {
            target = root.findViewById(id);
            views.put(id, target);
        }
        return (T) target;
    }

    public CommonViewHolder setText(int id, String text) {
        // An id absent from the layout makes view null, so setText throws NullPointerException.
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int id, int color) {
        TextView view = findView(id);
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setImageResource(int id, int res) {
        ImageView view = findView(id);
        view.setImageResource(res);
        return this;
    }

    public CommonViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(listener);
        return this;
    }
}
