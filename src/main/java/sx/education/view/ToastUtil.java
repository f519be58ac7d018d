package sx.education.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import sx.education.R;

/**
 * Toast工具类
 *
 */

public class ToastUtil {

	/**
	 * Shared by all calls. The application context of the first call inflates the view and
	 * creates the toast, and later calls reuse them, so a new message replaces the text of the
	 * same toast.
	 */
	private static View toastView;
	private static Toast toast;
	private static TextView messageView;

	public static void showToast(Context context, String message) {
		if (null == context)
			return;
		if (null == toastView) {
			toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.custom_toast, null);
			messageView = ((TextView) toastView.findViewById(R.id.custom_toast_msg_tv));
		}

		messageView.setText(message);

		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
			int screenHeight =
					((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			// The y offset is two thirds of the screen height from the top. A 1920 px screen gives
			// 1280.
			toast.setGravity(Gravity.TOP, 0, screenHeight * 2 / 3);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
		}

		toast.show();
	}
}
