package sx.education.view;

import android.content.Context;

/**
 * The animated loading dialog shown while a screen loads its data.
 */
public class WaitingDialog extends LoadDialog {
    public WaitingDialog(Context context) {
        super(context);
    }
}
