package cn.welleno.sdk.gosdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.SDKCallBackListener;

/**
 * Asks before the game is left; a confirm tells the listener 2008 (exit), a cancel tells nothing.
 */
public class LogoutDialog {
	public static final int CODE_EXIT = 2008;

	private final AlertDialog dialog;

	public LogoutDialog(Context context, final SDKCallBackListener listener) {
		// The back key also closes the dialog without telling the listener.
		dialog = new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Only the positive button reaches the listener.
						listener.onCallBack(CODE_EXIT, "退出游戏");
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	public void show() {
		dialog.show();
	}
}
