/*
 * Shows a web page from the intent's "web_url" extra under the "title" extra, with a progress bar
 * and a back key that walks page history first. Each navigation passes through
 * shouldOverrideUrlLoading. PDF links turn on file-URL access and open in the bundled pdf.js
 * viewer page, and Office document links go to an online viewer. Archive links only raise a toast.
 * Any SSL error cancels the load.
 */
package sx.education.activity;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;

import sx.education.R;
import sx.education.utils.StringEncoder;

public class WebviewActivity extends BaseActivity {

    @BindView(R.id.wv)
    WebView mWebView;
    @BindView(R.id.webview_pb)
    ProgressBar mPb;
    @BindView(R.id.webview_title_tv)
    TextView mTitleTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        String web_url = getIntent().getStringExtra("web_url");
        String title = getIntent().getStringExtra("title");
        mTitleTv.setText(title);
        mWebView.loadUrl(web_url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Worked out on every navigation, so file access is switched off again for each
                // non-PDF link after a PDF turned it on.
                boolean pdf = !"".equals(url) && url.endsWith(".pdf");
                setFileUrlAccess(view.getSettings(), pdf);
                if (pdf) {
                    byte[] bytes = null;
                    try {
                        // The URL's UTF-8 bytes go through StringEncoder before being appended as
                        // the viewer's file parameter; if getting the bytes fails, the raw URL is
                        // appended.
                        bytes = url.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (bytes != null) {
                        StringEncoder encoder = new StringEncoder();
                        url = encoder.encode(bytes);
                    }
                    view.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + url);
                }

                // Links that already start with the online viewer address are skipped, so the
                // viewer's own reload is not wrapped a second time.
                if (!url.startsWith("https://view.officeapps.live.com/op/view.aspx?src=")
                        && (url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".ppt") || url.endsWith(".pptx"))) {
                    view.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url);
                } else if (url.endsWith(".zip") || url.endsWith(".rar")) {
                    showToast("不支持此格式打开");
                }
                // Returning false leaves the WebView to go on handling the requested URL itself.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
            }

        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // File-URL access starts off; only a PDF navigation turns it on.
        setFileUrlAccess(webSettings, false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again with the progress of the next load.
                if (newProgress == 100) {
                    mPb.setVisibility(View.GONE);
                } else {
                    mPb.setVisibility(View.VISIBLE);
                    mPb.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Called both at setup and on each navigation, so the two file-URL flags always hold the same
     * value.
     */
    private static void setFileUrlAccess(WebSettings settings, boolean allowed) {
        settings.setAllowFileAccessFromFileURLs(allowed);
        settings.setAllowUniversalAccessFromFileURLs(allowed);
    }

    @OnClick(R.id.webview_back_iv)
    public void onViewClicked() {
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first; with no history it finishes the activity and
            // still passes the key on to the superclass.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
