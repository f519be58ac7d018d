// Working replacement of the app's WaitingDialog: the animated loading dialog shown while a screen loads its data.
package sx.education.view;

import android.content.Context;

public class WaitingDialog extends LoadDialog {
    public WaitingDialog(Context context) {
        super(context);
    }
}
