/*
 * Binds the web view, progress bar and title text to the activity's fields and routes taps on the
 * back icon to onViewClicked through a debouncing listener. The back icon is kept so unbind can
 * remove that listener. unbind also nulls the three fields and throws IllegalStateException if the
 * binding was already cleared.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  private View backView;

  @UiThread
  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.webview_pb, "field 'mPb'", ProgressBar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.webview_title_tv, "field 'mTitleTv'", TextView.class);
    // A required lookup: a layout without this id fails binding with a message naming
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.webview_back_iv, "method 'onViewClicked'");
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
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mPb = null;
    target.mTitleTv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
