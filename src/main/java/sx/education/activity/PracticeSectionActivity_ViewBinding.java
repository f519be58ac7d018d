/*
 * Binds the practice section screen's nine view fields to views found by id in a source view, and
 * clears them again, as a ButterKnife Unbinder. The constructor fills every field at once. unbind
 * nulls them all and may be called only once per binding.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.LineProgressView;

public class PracticeSectionActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the binding as already cleared.
   */
  private PracticeSectionActivity target;

  @UiThread
  public PracticeSectionActivity_ViewBinding(PracticeSectionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // is not of the requested class, so the layout must contain all of these ids.
    target.mLastTv = Utils.findRequiredViewAsType(source, R.id.practice_section_last_tv, "field 'mLastTv'", TextView.class);
    target.mNextTv = Utils.findRequiredViewAsType(source, R.id.practice_section_next_tv, "field 'mNextTv'", TextView.class);
    target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.practice_section_title_tv, "field 'mSectionTitle'", TextView.class);
    target.mSectionProgress = Utils.findRequiredViewAsType(source, R.id.practice_section_progress, "field 'mSectionProgress'", LineProgressView.class);
    target.mSectionFinishinfo = Utils.findRequiredViewAsType(source, R.id.practice_section_finishinfo_tv, "field 'mSectionFinishinfo'", TextView.class);
    target.mSectionTv = Utils.findRequiredViewAsType(source, R.id.practice_section_tv, "field 'mSectionTv'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mShowCard = Utils.findRequiredViewAsType(source, R.id.practice_show_card, "field 'mShowCard'", ImageView.class);
    target.mCorrect = Utils.findRequiredViewAsType(source, R.id.practice_section_correct, "field 'mCorrect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeSectionActivity target = this.target;
    // A second unbind call lands here and throws, because the first call nulled target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected with their layout even if the activity
    // object lives on.
    target.mLastTv = null;
    target.mNextTv = null;
    target.mSectionTitle = null;
    target.mSectionProgress = null;
    target.mSectionFinishinfo = null;
    target.mSectionTv = null;
    target.mBack = null;
    target.mShowCard = null;
    target.mCorrect = null;
  }
}
