/*
 * Stand-in for the UC game SDK (a sign-in and billing service, not available here). initSDK answers
 * on the main looper (0, or -100 without the game's cpId and gameId); calls before it answer -10.
 * login shows a sign-in dialog for a generated account: 登录 answers 0 and getSid gives its
 * session, 取消 answers -600. A payment answers -500 (left unpaid) unless a test has called
 * setPaid(true), then 0 with its order. exitSDK asks in a dialog (-702 exit, -703 go on). logout
 * signs the user out and tells the logout listener 0. The float button is a small view over the
 * activity while a user is signed in.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class UCGameSDK {
	private static final UCGameSDK sInstance = new UCGameSDK();
	private static boolean sPaid = false;

	private boolean mInitialized;
	private String mSid;
	private UCCallbackListener mLogoutListener;
	private TextView mFloatButton;

	public static UCGameSDK defaultSDK() {
		return sInstance;
	}

	/** Billing answers unpaid unless a test sets paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** The dialogs here fit either orientation. */
	public void setOrientation(UCOrientation orientation) {
	}

	/** The sign-in is always the dialog of login. */
	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debug, final GameParamInfo gameParamInfo,
			final UCCallbackListener callback) throws UCCallbackListenerNullException {
		if (callback == null) {
			throw new UCCallbackListenerNullException();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mInitialized = gameParamInfo.isValid();
				callback.callback(mInitialized ? 0 : -100, mInitialized ? "初始化成功" : "初始化失败");
			}
		});
	}

	public void setLogoutNotifyListener(UCCallbackListener listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		mLogoutListener = listener;
	}

	public void login(Activity activity, final UCCallbackListener callback) throws UCCallbackListenerNullException {
		if (callback == null) {
			throw new UCCallbackListenerNullException();
		}
		if (!mInitialized) {
			callback.callback(-10, "未初始化");
			return;
		}
		new AlertDialog.Builder(activity).setTitle("UC账号登录")
				.setMessage("账号: uc" + (10000000 + new Random().nextInt(90000000)))
				.setPositiveButton("登录", (dialog, which) -> {
					mSid = UUID.randomUUID().toString().replace("-", "");
					callback.callback(0, "登录成功");
				})
				.setNegativeButton("取消", (dialog, which) -> callback.callback(-600, "用户退出登录界面"))
				.setCancelable(false).show();
	}

	public String getSid() {
		return mSid;
	}

	public void logout() throws UCCallbackListenerNullException {
		if (mLogoutListener == null) {
			throw new UCCallbackListenerNullException();
		}
		if (!mInitialized) {
			mLogoutListener.callback(-10, "未初始化");
		} else if (mSid != null) {
			mSid = null;
			if (mFloatButton != null) {
				destoryFloatButton(null);
			}
			mLogoutListener.callback(0, "注销成功");
		}
	}

	/** The role data goes to UC's servers, which are not part of this stand-in. */
	public void submitExtendData(String type, JSONObject data) {
	}

	public void pay(Activity activity, PaymentInfo paymentInfo, UCCallbackListener callback)
			throws UCCallbackListenerNullException {
		if (callback == null) {
			throw new UCCallbackListenerNullException();
		}
		if (!mInitialized) {
			callback.callback(-10, null);
		} else if (!sPaid || mSid == null) {
			callback.callback(-500, null);
		} else {
			callback.callback(0, new OrderInfo("uc" + System.currentTimeMillis(), paymentInfo.getAmount()));
		}
	}

	public void exitSDK(Activity activity, final UCCallbackListener callback) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> callback.callback(-702, "退出游戏"))
				.setNegativeButton("继续游戏", (dialog, which) -> callback.callback(-703, "继续游戏"))
				.show();
	}

	public void createFloatButton(Activity activity, final UCCallbackListener callback)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		if (callback == null) {
			throw new UCCallbackListenerNullException();
		}
		if (mSid == null) {
			throw new UCFloatButtonCreateException();
		}
		if (mFloatButton != null) {
			destoryFloatButton(activity);
		}
		mFloatButton = new TextView(activity);
		mFloatButton.setText("UC");
		mFloatButton.setVisibility(View.GONE);
		mFloatButton.setOnClickListener(view -> callback.callback(0, "UC用户中心"));
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(mFloatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	/** Shows or hides the button, if there is one; it stays where it was made (right edge, mid-height). */
	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		if (mFloatButton != null) {
			mFloatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void destoryFloatButton(Activity activity) {
		if (mFloatButton != null) {
			((ViewGroup) mFloatButton.getParent()).removeView(mFloatButton);
			mFloatButton = null;
		}
	}
}
