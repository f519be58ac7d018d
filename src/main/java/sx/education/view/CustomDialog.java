/*
 * Builds a dialog from an inflated layout with an optional message and up to two buttons. The
 * Builder collects texts and listeners, and create() turns them into views. Any button whose text
 * was never set is hidden. A button that has both text and a listener calls the listener with the
 * dialog and the button constant, then dismisses the dialog.
 */
package sx.education.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sx.education.R;

/**
 * 自定义通用Dialog
 */

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String messageText;
		private View contentView;
		private String positiveText, negativeText;
		private OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.messageText = message;
			return this;
		}

		public Builder setPositiveButton(String text, OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// The theme comes from R.style.custom_dialog and is the same for every dialog built
			// here.
			final CustomDialog dialog = new CustomDialog(context, R.style.custom_dialog);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// A null text means the button is left out entirely and its listener is ignored, so
			// setting only the listener has no visible effect.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// With text but no listener, the button shows but gets no click handler, so
				// tapping it does not dismiss the dialog.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener runs before dismiss(), so it still sees the
									// dialog while it is showing.
									positiveListener
											.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}

			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeListener
									.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				}
			} else {
				// The divider between the buttons is hidden only when the negative button is
				// absent.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
				layout.findViewById(R.id.btn_divider).setVisibility(View.GONE);
			}

			// The message takes precedence, so contentView is used only when no message was set.
			if (messageText != null) {
				((TextView) layout.findViewById(R.id.message)).setText(messageText);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
