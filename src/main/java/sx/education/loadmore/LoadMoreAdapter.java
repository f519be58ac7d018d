/*
 * Wraps a BaseListAdapter and appends one extra footer row after its items, passing every other
 * position to the wrapped adapter. The footer's text, spinner and visibility follow footerState,
 * and binding the footer while the state is 0 calls the LoadMoreListener, so scrolling the footer
 * into view asks for the next page. Grid and staggered layouts are made to give the footer a whole
 * row. setFooterState only stores the value, so callers must notify the adapter for the footer to
 * rebind.
 */
package sx.education.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import sx.education.R;
import sx.education.adapter.BaseListAdapter;
import sx.education.adapter.CommonViewHolder;
import sx.education.utils.GridSpanHelper;

public class LoadMoreAdapter extends RecyclerView.Adapter {
    private BaseListAdapter innerAdapter;//被装饰者是基类Adapter
    private LoadMoreListener loadMoreListener;
    private int footerState;

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    public LoadMoreAdapter(BaseListAdapter innerAdapter) {//构造方法中，传入被装饰的
        this.innerAdapter = innerAdapter;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Any position at or past the inner item count is the footer; with 10 inner items, position 10
     * is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            // Sentinel view type for the footer; the inner adapter must never return this value,
            // or its rows would get the footer layout.
            return 0x7ffffffd;//底部加载条的类型
        }
        return innerAdapter.getItemViewType(position);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0x7ffffffd) {
            return CommonViewHolder.create(parent.getContext(), parent, R.layout.rcv_footer);
        }
        return innerAdapter.createItemHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Handles states -1, 0 and 1; any other footerState leaves the recycled footer views as they
     * were last bound.
     */
    public void bindViewHolderAt(CommonViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            if (footerState == -1) { //没有更多数据
                holder.findView(R.id.rcv_footer_ll).setVisibility(View.VISIBLE);
                holder.setText(R.id.rcv_footer_tv, "我是有底线的");
                holder.findView(R.id.rcv_footer_pb).setVisibility(View.GONE);

            } else if (footerState == 0) {//加载中，需要显示
                holder.findView(R.id.rcv_footer_ll).setVisibility(View.VISIBLE);
                holder.setText(R.id.rcv_footer_tv, "玩命加载中");
                holder.findView(R.id.rcv_footer_pb).setVisibility(View.VISIBLE);
            } else if (footerState == 1) {//加载完成
                holder.findView(R.id.rcv_footer_ll).setVisibility(View.GONE);//加载完成后，隐藏
            }

            //底部条显示为加载中时，请求加载更多
            if (loadMoreListener != null && footerState == 0) {
                loadMoreListener.onLoadMore();
            }
        } else {
            innerAdapter.bindItemAt(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the inner count, so even an empty inner list shows the footer at
        // position 0.
        return innerAdapter.getItemCount() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderAt((CommonViewHolder) holder, position);
    }

    public LoadMoreAdapter setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        GridSpanHelper.applyGridSpanLookup(innerAdapter, recyclerView, new GridSpanHelper.SpanSizeProvider() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup providedLookup, int position) {
                // In a GridLayoutManager the footer spans every column, and other rows keep the
                // lookup GridSpanHelper passes in, or size 1 when there is none; with 3 spans the
                // footer gets size 3.
                return isFooterPosition(position) ? layoutManager.getSpanCount() : (providedLookup == null ? 1 : providedLookup.getSpanSize(position));
            }
        });
    }

    public void attachViewHolder(CommonViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // Staggered grids do not use span lookups, so full width is set on the footer's layout
        // params at attach time, after the inner adapter has had its own attach callback.
        if (isFooterPosition(holder.getLayoutPosition())) {
            applyFullSpan(holder);
        }
    }

    private void applyFullSpan(RecyclerView.ViewHolder recyclerViewHolder) {
        ViewGroup.LayoutParams lp = recyclerViewHolder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachViewHolder((CommonViewHolder) holder);
    }


}
