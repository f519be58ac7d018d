/*
 * Finds the search-result list by id and assigns it to the fragment. unbind nulls that field and
 * throws on a second call, because the first call clears the stored target.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class SearchCourseFragment_ViewBinding implements Unbinder {
  private SearchCourseFragment target;

  @UiThread
  public SearchCourseFragment_ViewBinding(SearchCourseFragment target, View source) {
    this.target = target;

    // Throws when the view is missing or of the wrong type, rather than leaving the field null.
    target.recycleCourse = Utils.findRequiredViewAsType(source, R.id.recycle_search_course, "field 'recycleCourse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleCourse = null;
  }
}
