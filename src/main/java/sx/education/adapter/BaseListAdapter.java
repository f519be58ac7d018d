/*
 * Generic RecyclerView adapter base. Every row is inflated from the single layoutId into a
 * CommonViewHolder. Binding goes to bindItem, or to bindPayloadItem when a partial update carries
 * payloads. Subclasses supply bindItem and may override bindPayloadItem. The item list is kept as
 * passed, so edits to it appear after the adapter is notified.
 */
package sx.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> items;

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId= layoutId;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns a CommonViewHolder; an override
        // returning another holder type would fail here.
        bindItemAt((CommonViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((CommonViewHolder) holder, position, payloads);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.createWithParent(context, parent, layoutId);
    }

    public void bindItemAt(CommonViewHolder holder, int position) {
        T item = null;
        // A position past the end of the list yields a null item, so bindItem implementations must
        // cope with null.
        if(position < items.size())
            item = items.get(position);
        bindItem(holder, item);
    }

    public void bindPayload(CommonViewHolder holder, int position, List<Object> payloads) {
        // A null or empty payload list means a full rebind, as RecyclerView expects for the
        // three-argument onBindViewHolder.
        if(!(payloads == null || payloads.isEmpty())) {
            T item = null;
            if (position < items.size())
                item = items.get(position);
            bindPayloadItem(holder, item);
        } else {
            bindItemAt(holder, position);
        }
    }

    /**
     * Does nothing by default, so payload updates leave the row unchanged unless a subclass
     * overrides this.
     */
    public void bindPayloadItem(CommonViewHolder holder, T item) {
    }

    public abstract void bindItem(CommonViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }
}
