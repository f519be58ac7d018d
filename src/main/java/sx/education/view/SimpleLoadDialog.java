/*
 * A loading dialog made only of a layout that touching outside cannot cancel. Each time dismiss()
 * runs it calls an optional ReadyListener after the window has closed.
 */
package sx.education.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import sx.education.R;
import sx.education.callback.ReadyListener;

public class SimpleLoadDialog extends ProgressDialog {

    /**
     * Optional; while it is null, dismiss only closes the dialog.
     */
    private ReadyListener dismissCallback;

    public void setDismissCallback(ReadyListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public SimpleLoadDialog(Context context) {
        super(context, R.style.load_dialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.sload_dialog);
    }

    @Override
    public void dismiss() {
        // The dialog closes first and the callback runs afterwards, so the listener sees an
        // already dismissed dialog.
        super.dismiss();
        if(dismissCallback != null){
            dismissCallback.onLoadingDismissed();
        }
    }
}
