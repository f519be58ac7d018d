/*
 * Wires SettingsActivity's four annotated fields and its onViewClicked handler to the inflated
 * layout. Six ids get a listener that forwards the tapped view to target.onViewClicked, which
 * switches on the id. Three of those ids (the back icon, the clear-cache row and the about-us row)
 * are not stored on the activity and are kept only in this class. unbind nulls the four fields and
 * detaches all six listeners, and can be called only once.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which then uses null to detect a repeated call.
   */
  private SettingsActivity target;

  private View changePwClickView;
  private View feedbackClickView;
  private View logoutClickView;
  private View cacheBackClickView;
  private View clearMemoryClickView;
  private View aboutUsClickView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The update dot is stored as a plain View, so it needs no cast, and it gets no listener.
    target.mUpdatePoint = Utils.findRequiredView(source, R.id.settings_waring, "field 'mUpdatePoint'");
    // The account rows are both fields and click targets, so they are cast to LinearLayout and
    // also given a forwarding listener.
    view = Utils.findRequiredView(source, R.id.settings_change_pw_ll, "field 'mChangePwLl' and method 'onViewClicked'");
    target.mChangePwLl = Utils.castView(view, R.id.settings_change_pw_ll, "field 'mChangePwLl'", LinearLayout.class);
    changePwClickView = view;
    // The debouncing listener drops a second tap that arrives before the main thread has finished
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_feedback_ll, "field 'mFeedbackLl' and method 'onViewClicked'");
    target.mFeedbackLl = Utils.castView(view, R.id.settings_feedback_ll, "field 'mFeedbackLl'", LinearLayout.class);
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_logout_ll, "field 'mLogoutLl' and method 'onViewClicked'");
    target.mLogoutLl = Utils.castView(view, R.id.settings_logout_ll, "field 'mLogoutLl'", LinearLayout.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A method-only description means this view gets a listener but no activity field. It is kept
    // here only so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.cache_back_iv, "method 'onViewClicked'");
    cacheBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_clear_memory_ll, "method 'onViewClicked'");
    clearMemoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about_us_ll, "method 'onViewClicked'");
    aboutUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call throws here instead of touching the released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdatePoint = null;
    target.mChangePwLl = null;
    target.mFeedbackLl = null;
    target.mLogoutLl = null;

    // Listeners come off all six views, including the three that were never stored on the
    // activity.
    changePwClickView.setOnClickListener(null);
    changePwClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    cacheBackClickView.setOnClickListener(null);
    cacheBackClickView = null;
    clearMemoryClickView.setOnClickListener(null);
    clearMemoryClickView = null;
    aboutUsClickView.setOnClickListener(null);
    aboutUsClickView = null;
  }
}
