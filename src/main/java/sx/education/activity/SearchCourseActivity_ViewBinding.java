/*
 * Binds the three views of SearchCourseActivity's layout to its fields. The constructor looks each
 * one up by ID in the source view and casts it. unbind clears the fields again and may run only
 * once.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class SearchCourseActivity_ViewBinding implements Unbinder {
  private SearchCourseActivity target;

  @UiThread
  public SearchCourseActivity_ViewBinding(SearchCourseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.searchCourseEt = Utils.findRequiredViewAsType(source, R.id.search_course_et, "field 'searchCourseEt'", EditText.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCourseActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCancel = null;
    target.searchCourseEt = null;
    target.mContainer = null;
  }
}
