/*
 * Shows a message dialog with one button, and touching outside does not close it. setMessage
 * stores the text and shows the dialog. The overridden show() then copies the stored text into the
 * TextView, and the button only dismisses the dialog.
 */
package sx.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sx.education.R;

public class NoticeDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private String message;
    private TextView messageView;
    private Button confirmButton;

    /**
     * Storing the text also shows the dialog, so callers need no separate show() call.
     */
    public void setMessage(String message) {
        this.message = message;
        show();
    }

    public NoticeDialog2(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListeners();
    }

    private void initListeners() {
        confirmButton.setOnClickListener(this);
    }

    private void initView() {
        setContentView(R.layout.notice_dialog);
        messageView = (TextView) findViewById(R.id.notice_dialog_tv);
        confirmButton = (Button) findViewById(R.id.notice_dialog_bt);
    }

    @Override
    public void show() {
        // super.show() must run first: on the first show it runs onCreate, which assigns
        // messageView; otherwise setText would hit a null view.
        super.show();
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
