/*
 * Wires CacheActivity's three clickable views to its onViewClicked method and removes that wiring
 * on unbind. The constructor looks up each view by id and fails at once if the layout lacks it. It
 * keeps a reference to each view and attaches a listener that forwards the click. unbind may run
 * only once and clears both the listeners and the references.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class CacheActivity_ViewBinding implements Unbinder {
  private CacheActivity target;

  private View viewCacheBack;

  private View viewCacheCourse;

  private View viewCachePpt;

  @UiThread
  public CacheActivity_ViewBinding(final CacheActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cache_back_iv, "method 'onViewClicked'");
    viewCacheBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_course_ll, "method 'onViewClicked'");
    viewCacheCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_ppt_ll, "method 'onViewClicked'");
    viewCachePpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCacheBack.setOnClickListener(null);
    viewCacheBack = null;
    viewCacheCourse.setOnClickListener(null);
    viewCacheCourse = null;
    viewCachePpt.setOnClickListener(null);
    viewCachePpt = null;
  }
}
