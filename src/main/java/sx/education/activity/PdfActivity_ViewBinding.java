/*
 * Butter Knife binding for PdfActivity: the constructor fills the PDF view and the two text
 * fields, and wires back_iv's click to onViewClicked. unbind nulls the fields and the target,
 * removes the click listener and drops the stored view. A missing id or a wrong view type throws
 * in the constructor, and a second unbind throws IllegalStateException.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import sx.education.R;

public class PdfActivity_ViewBinding implements Unbinder {
  private PdfActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View backView;

  @UiThread
  public PdfActivity_ViewBinding(final PdfActivity target, View source) {
    this.target = target;

    View view;
    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mPageTv = Utils.findRequiredViewAsType(source, R.id.page_tv, "field 'mPageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
    // onViewClicked, and therefore finish, just once.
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
    PdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind reach the throw above.
    this.target = null;

    target.mPdfView = null;
    target.mTitleTv = null;
    target.mPageTv = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
