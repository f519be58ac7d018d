/*
 * Lets an adapter supply its own span sizes in a grid. applyGridSpanLookup first forwards the
 * attach call to the adapter. If the RecyclerView uses a GridLayoutManager, it then wraps the
 * current SpanSizeLookup in one that asks the SpanSizeProvider for each position. The provider
 * receives the layout manager and the previous lookup, so it can fall back to it; other layout
 * managers are left unchanged.
 */
package sx.education.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 自定义适配器自己管理SpanSize时调用
 */
public class GridSpanHelper {

  public static void applyGridSpanLookup(RecyclerView.Adapter adapter,
                                         RecyclerView recyclerView,
                                         SpanSizeProvider provider) {
    // The adapter's attach hook runs before the lookup is replaced, so any lookup the adapter
    // installs there becomes the originalLookup passed on to the provider.
    adapter.onAttachedToRecyclerView(recyclerView);

    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return provider.resolveSpanSize(gridLayoutManager, originalLookup, position);
        }
      });
      gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
    }
  }

  /**
   * Decides the span for each position; positions it does not handle can be passed to
   * originalSpanSizeLookup.
   */
  public interface SpanSizeProvider {

    int resolveSpanSize(GridLayoutManager layoutManager,
                        GridLayoutManager.SpanSizeLookup originalSpanSizeLookup,
                        int position);

  }

}
