/*
 * setup configures a ProgressDialog without showing it, and dismiss closes a dialog only when it
 * is on screen.
 */
package cn.welleno.sdk.channel.base.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class ProgressDialogUtil {
	/** A cancelable progress dialog whose cancel goes to the listener. */
	public static void setup(ProgressDialog dialog, String title, String message,
			DialogInterface.OnCancelListener cancelListener) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
	}

	public static void dismiss(Dialog dialog) {
		// A null or already hidden dialog is ignored, so calling this twice is harmless.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
