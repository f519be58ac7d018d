/*
 * Connects the history screen's views to the activity's fields and wires the back icon to
 * onViewClicked through a debouncing listener, which ignores rapid repeat taps. The back view is
 * kept in a field so unbind can detach its listener. unbind clears every bound field and that
 * listener; a second call throws IllegalStateException because target is already null.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class StudyHistoryActivity_ViewBinding implements Unbinder {
  private StudyHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View backView;

  @UiThread
  public StudyHistoryActivity_ViewBinding(final StudyHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mTopIv = Utils.findRequiredViewAsType(source, R.id.top_iv, "field 'mTopIv'", ImageView.class);
    target.mVideoRb = Utils.findRequiredViewAsType(source, R.id.video_rb, "field 'mVideoRb'", RadioButton.class);
    target.mQuestionRb = Utils.findRequiredViewAsType(source, R.id.question_rb, "field 'mQuestionRb'", RadioButton.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    // A required lookup: if the layout lacks this id, binding fails with a message that names
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIv = null;
    target.mVideoRb = null;
    target.mQuestionRb = null;
    target.mRg = null;
    target.content = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
