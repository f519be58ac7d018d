package sx.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import sx.education.callback.IndexMapper;

/**
 * 多类型列表构造器
 *
 */
public abstract class MultiTypeAdapter<T> extends BaseListAdapter {

    protected IndexMapper<T> typeSelector;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MultiTypeAdapter(Context context, List<T> items, IndexMapper<T> typeSelector) {
        // -1 means there is no single layout. Each view type picks its own layout in
        // createItemHolder.
        super(context, -1, items);
        this.typeSelector = typeSelector;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of items pass null, so the selector can map extra rows that have
        // no backing item.
        return typeSelector.viewTypeOf(position, position < items.size() ? (T) items.get(position) : null);
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // layoutIdFor turns a view type into a layout resource id.
        int layoutRes = typeSelector.layoutIdFor(viewType);
        return CommonViewHolder.createWithParent(context, parent, layoutRes);
    }
}
