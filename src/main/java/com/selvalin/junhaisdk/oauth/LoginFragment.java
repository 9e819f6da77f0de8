/*
 * Shows an account login form inside a host activity and checks what the user types. It then signs
 * in through JHUser in the background, or creates an account in one step and signs in with it. The
 * host must implement four interfaces, which switch fragments, show or hide a progress spinner and
 * receive login-state reports, and onAttach enforces this. Credentials passed to the constructor
 * allow an auto-login that sends the stored password with the no-hash flag set, as long as neither
 * field has been edited since construction. Most state, including the editors, tooltips, stored
 * credentials and result callback, is static, so every instance shares it and the last writer
 * wins.
 */
package com.selvalin.junhaisdk.oauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.junhailib.sdklib.RMap;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener,
		ToolTipView.OnToolTipViewClickedListener, View.OnFocusChangeListener, TextWatcher {

	private static final String TAG = "JUNHAI_LOGIN";
	/**
	 * Set in onAttach and used for toasts, dialogs and finishing the host once login succeeds or
	 * the back button is pressed.
	 */
	private static Activity context;
	public static final String TITLE = "君海账号登录";
	private OnChangeFragmentCallbackInterface callback;
	private UserLoginStateChangedInterface userLoginStateChangedInterface;
	private OnShowProgressSpinnerInterface onShowProgressSpinnerInterface;
	private OnBackPressInterface onBackPressInterface;
	/**
	 * Static, so each onCreateView replaces the editors that login() and the tooltips act on.
	 */
	private static EditText userNameEditor;
	private static EditText passwordEditor;
	public static final String USER_NAME = "user_name";
	protected static final String PASSWORD = "password";
	public static final String AUTO_LOGIN = "is_auto_login";

	private static String storedUserName;
	private static String storedPassword;
	private static boolean isAutoLogin;
	/**
	 * Becomes true on any text change in either field and is reset only by the parameterised
	 * constructor; while false, an auto-login uses the stored credentials.
	 */
	private static boolean isEditTextModify = false;

	private static LogInCallback loginCallback;

	private static ToolTipView userNameToolTipView;
	private static ToolTipView passwordToolTipView;
	private static ToolTipView reTypePasswordToolTipView;
	private ToolTipRelativeLayout mToolTipFrameLayout;

	private static String password;
	private static String userName;
	/**
	 * Passed to JHUser.loginInBackground and to the state report; true only on the auto-login
	 * path.
	 */
	private static boolean noMD5PWD;

	public LoginFragment() {
	}

	public LoginFragment(HashMap<String, Object> parameter) {

		if (parameter == null) {
			storedUserName = null;
			storedPassword = null;
			isAutoLogin = false;
		} else {
			// If the map has no boolean under AUTO_LOGIN, unboxing the null throws, and the catch
			// resets all three values, so no auto-login happens.
			try {
				storedUserName = String.valueOf(parameter.get(USER_NAME));
				storedPassword = String.valueOf(parameter.get(PASSWORD));
				isAutoLogin = (Boolean) parameter.get(AUTO_LOGIN);
			} catch (Exception e) {
				storedUserName = null;
				storedPassword = null;
				isAutoLogin = false;
			}
		}
		Log.d(TAG, "isAutoLogin: " + isAutoLogin);
		Log.d(TAG, "isEditTextModify: " + isEditTextModify);
		// The flag is static and may still be true from an earlier instance, so it is cleared for
		// this one.
		isEditTextModify = false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// All four casts must succeed; the first failure is rethrown as ClassCastException naming
		// the activity.
		try {
			callback = (OnChangeFragmentCallbackInterface) activity;
			userLoginStateChangedInterface = (UserLoginStateChangedInterface) activity;
			onShowProgressSpinnerInterface = (OnShowProgressSpinnerInterface) activity;
			onBackPressInterface = (OnBackPressInterface) activity;
			LoginFragment.context = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnChangeFragmentCallbackInterface and UserLoginStateChangedInterface");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(RMap.layout.fragment_jh_login, container,
				false);

		passwordEditor = (EditText) v
				.findViewById(RMap.id.jh_login_password_edit);
		userNameEditor = (EditText) v
				.findViewById(RMap.id.jh_login_user_name_edit);

		if (storedUserName != null && !storedUserName.isEmpty())
			userNameEditor.setText(storedUserName);
		// The field gets fixed placeholder text, not the stored value, so the stored password is
		// never displayed; login sends storedPassword only while no edit has happened.
		if (storedPassword != null && !storedPassword.isEmpty())
			passwordEditor.setText("xechoza");

		v.findViewById(RMap.id.jh_login_btn_login).setOnClickListener(this);
		v.findViewById(RMap.id.jh_login_btn_sign_up).setOnClickListener(this);
		v.findViewById(RMap.id.jh_login_btn_one_click_sign_up)
				.setOnClickListener(this);
		v.findViewById(RMap.id.jh_login_title_bar_back_btn)
				.setOnClickListener(this);
		v.findViewById(RMap.id.jh_login_btn_forget_pwd).setOnClickListener(
				this);

		// Listeners are added after the prefill above, so those setText calls do not mark the
		// fields as edited.
		userNameEditor.addTextChangedListener(this);
		userNameEditor.setOnFocusChangeListener(this);
		passwordEditor.setOnFocusChangeListener(this);
		passwordEditor.addTextChangedListener(this);

		passwordEditor
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							Log.i(TAG, "actionDone click");
							login();
						}
						// Returning false leaves the action unconsumed, so the default IME
						// handling still runs after login starts.
						return false;
					}
				});

		mToolTipFrameLayout = (ToolTipRelativeLayout) v
				.findViewById(RMap.id.jh_login_tooltipframelayout);

		return v;
	}

	/**
	 * Shows a tooltip under the user name field; the delayed task calls removeToolTips 1400 ms
	 * later and clears both tooltips, not only this one.
	 */
	private void addUserNameToolTipView(String msg) {
		ToolTip toolTip = new ToolTip().withText(msg).withShadow()
				.withTextColor(getResources().getColor(RMap.color.white))
				.withColor(getResources().getColor(RMap.color.holo_blue))
				.withAnimationType(ToolTip.AnimationType.FROM_TOP);

		userNameToolTipView = mToolTipFrameLayout.showToolTipForView(toolTip,
				userNameEditor);
		userNameToolTipView
				.setOnToolTipViewClickedListener(this);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				removeToolTips();
			}
		}, 1400);
	}

	private void addPasswordToolTipView(String msg) {
		ToolTip toolTip = new ToolTip().withText(msg).withShadow()
				.withTextColor(getResources().getColor(RMap.color.white))
				.withColor(getResources().getColor(RMap.color.holo_blue))
				.withAnimationType(ToolTip.AnimationType.FROM_TOP);

		passwordToolTipView = mToolTipFrameLayout.showToolTipForView(toolTip,
				passwordEditor);
		passwordToolTipView.setPadding(0, 0, 0, 0);
		passwordToolTipView.setOnToolTipViewClickedListener(this);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				removeToolTips();
			}
		}, 1400);
	}

	@Override
	public void onClick(View view) {
		Log.d(TAG, "onclick: " + view.getId());
		// Dispatches on the clicked view's id; each button shares this one listener.
		int vid = view.getId();
		if (vid == RMap.id.jh_login_btn_login) {
			login();

		} else if (vid == RMap.id.jh_login_btn_sign_up) {
			callback.onChangeFragment(
					ActivityLoginContainer.SIGNUP_FRAGMENT,
					"注册君海账号", null);

		} else if (vid == RMap.id.jh_login_btn_forget_pwd) {
			callback.onChangeFragment(
					ActivityLoginContainer.RESET_PWD_FRAGMENT, "重置密码",
					null);

		} else if (vid == RMap.id.jh_login_btn_one_click_sign_up) {
			oneClickSignUpInBackground();
		} else if (vid == RMap.id.jh_login_title_bar_back_btn) {
			// The back button closes the whole host activity, not just this fragment.
			context.finish();
		}
	}

	/**
	 * The spinner stays up until the sign-up callback answers; on success a blocking dialog shows
	 * the new credentials and then logs in with them.
	 */
	private void oneClickSignUpInBackground() {
		onShowProgressSpinnerInterface.showProgressSpinner("一键注册");

		JHUser.oneClickSignUpInBackground(new SignUpCallback() {

			@Override
			public void done(UserException uexception, final JSONObject result) {
				if (uexception == null) {
					onShowProgressSpinnerInterface.hideProgressSpinner();
					Log.d(TAG, "singup success. msg=" + result.optString("msg")
							+ ". auto login ...");

					// the server returns "userName|password" in the msg field
					String msg = result.optString("msg", "0|0");
					// The msg field is split at '|' into user name and password; for example
					// "1234567890|pw" gives "1234567890" and "pw".
					String[] userNameAndPassword = msg.split("\\|");
					final String oneClickUserName = userNameAndPassword[0];
					final String oneClickPassword = userNameAndPassword[1];

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					AlertDialog alertDialog = builder
							.setTitle("亲，这是您的君海帐号")
							.setMessage(
									"帐号："
											+ oneClickUserName.substring(0, 4)
											+ " "
											+ oneClickUserName.substring(4, 8)
											+ " "
											+ oneClickUserName.substring(8)
											+ "\n\n密码：" + oneClickPassword)
							.setCancelable(false)
							.setPositiveButton(
									"我记住了",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											onShowProgressSpinnerInterface
													.showProgressSpinner("自动登录");
											// The password arrives in plain form from sign-up, so
											// it is sent with the no-hash flag false.
											JHUser.loginInBackground(
													oneClickUserName,
													oneClickPassword, false,
													new LogInCallback() {

														@Override
														public void done(
																UserException uexception,
																JSONObject result) {
															onShowProgressSpinnerInterface
																	.hideProgressSpinner();
															int state;
															if (uexception == null) {
																Toast.makeText(
																		context,
																		"自动登录成功",
																		Toast.LENGTH_SHORT)
																		.show();
																loginCallback
																		.done(null,
																				result);
																context.finish();
																state = UserLoginStateChangedInterface.LOGGED_IN;
																Log.d(TAG,
																		"one click login success");
															} else {
																Toast.makeText(
																		context,
																		result.optString(
																				"msg",
																				"自动登录失败"),
																		Toast.LENGTH_SHORT)
																		.show();
																Log.d(TAG,
																		"one click login fail");
																loginCallback
																		.done(uexception,
																				result);
																state = UserLoginStateChangedInterface.UNKNOWN;
															}
															// Reported on both outcomes, with the no-hash flag
															// false to match the login call.
															userLoginStateChangedInterface
																	.onUserLoginStateChanged(
																			oneClickUserName,
																			oneClickPassword,
																			false,
																			state);

														}

													});

										}
									}).create();
					alertDialog.show();
				} else {
					String msg = "注册失败";
					Log.e(TAG,
							"signup fail. Is network connected? or Server error. "
									+ uexception.getMessage());
					uexception.printStackTrace();
					onShowProgressSpinnerInterface.hideProgressSpinner();
					Toast.makeText(context, result.optString("msg", msg),
							Toast.LENGTH_SHORT).show();
					// The caller gets a new exception carrying the generic message, not the
					// original one.
					loginCallback.done(new UserException(msg), result);
				}
			}
		});

	}

	private void login() {
		Log.d(TAG, "isAutologin: " + isAutoLogin);
		Log.d(TAG, "isAutoLogin && !isEditTextModify: "
				+ (isAutoLogin && !isEditTextModify));

		// Auto-login applies only while neither field has been edited; that path skips every
		// validation and uses the stored values.
		if (isAutoLogin && !isEditTextModify) {
			userName = storedUserName;
			password = storedPassword;
		} else {
			userName = userNameEditor.getText().toString().trim();
			password = passwordEditor.getText().toString().trim();
			if (userName.isEmpty()) {
				addUserNameToolTipView("用户名不可为空");
				return;
			} else if (password.isEmpty()) {
				addPasswordToolTipView("密码不可为空");
				return;
			} else if (!InputValidator.validateUserName(userName)) {
				addUserNameToolTipView("用户名格式有误");
				Log.d(TAG, "用户名格式有误");
				return;
			} else if (!isAutoLogin
					&& !InputValidator.validatePassword(password)) {
				addPasswordToolTipView("密码包含非法字符");
				Log.d(TAG, "密码包含非法字符");
				return;
			}
		}

		Log.d(TAG, "username: " + userName);
		Log.d(TAG, "password: <hidden>");

		onShowProgressSpinnerInterface.showProgressSpinner("登录");

		// a stored password is already hashed and must not be hashed again
		if (isAutoLogin && !isEditTextModify)
			LoginFragment.noMD5PWD = true;
		else
			LoginFragment.noMD5PWD = false;
		Log.d(TAG, "nomd5pwd: " + noMD5PWD);

		JHUser.loginInBackground(userName, password, noMD5PWD,
				new LogInCallback() {

					@Override
					public void done(UserException uexception, JSONObject result) {
						onShowProgressSpinnerInterface.hideProgressSpinner();
						int state;
						if (uexception == null) {
							// Success needs both no exception and ret equal to 1; a missing ret
							// reads as 0 and counts as failure, and that branch does not call
							// loginCallback.
							if (result.optInt("ret", 0) == 1) {
								Toast.makeText(context, "登录成功",
										Toast.LENGTH_SHORT).show();
								loginCallback.done(null, result);
								context.finish();
								state = UserLoginStateChangedInterface.LOGGED_IN;
							} else {
								addPasswordToolTipView("用户名或密码不对");
								state = UserLoginStateChangedInterface.UNKNOWN;
							}
						} else {
							String msg = result.optString("msg", "用户名或密码不对");
							// Only these two exact server messages are routed by field: the second
							// goes to the user name tooltip, and any other text goes to the
							// password tooltip.
							if (msg.equals("密码错误!"))
								addPasswordToolTipView(msg);
							else if (msg.equals("账号不存在！"))
								addUserNameToolTipView(msg);
							else
								addPasswordToolTipView(msg);
							state = UserLoginStateChangedInterface.UNKNOWN;
							loginCallback.done(uexception, result);
						}
						// Sent for every outcome, using the static userName, password and noMD5PWD
						// set by this call.
						userLoginStateChangedInterface.onUserLoginStateChanged(
								userName, password, noMD5PWD, state);
					}
				});

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int vid = view.getId();
		// Gaining or losing focus in either field clears any visible tooltip.
		if (vid == RMap.id.jh_login_user_name_edit
				|| vid == RMap.id.jh_login_password_edit) {
			removeToolTips();
		}
	}

	/**
	 * Nulling each reference after removal makes later calls, such as the delayed ones, do
	 * nothing.
	 */
	private void removeToolTips() {
		if (userNameToolTipView != null) {
			userNameToolTipView.remove();
			userNameToolTipView = null;
		}
		if (passwordToolTipView != null) {
			passwordToolTipView.remove();
			passwordToolTipView = null;
		}
	}

	@Override
	public void onToolTipViewClicked(ToolTipView toolTipView) {
		// Drops the reference to the clicked tooltip, so a later removeToolTips does not act on
		// it.
		if (userNameToolTipView == toolTipView) {
			userNameToolTipView = null;
		} else if (reTypePasswordToolTipView == toolTipView) {
			reTypePasswordToolTipView = null;
		} else if (passwordToolTipView == toolTipView) {
			passwordToolTipView = null;
		}
	}

	/**
	 * Stored statically and used without a null check when a login or sign-up completes, so it
	 * must be set before the user can submit.
	 */
	public void setLoginCallback(LogInCallback loginCallback) {
		LoginFragment.loginCallback = loginCallback;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Any edit switches the next login to the typed credentials with hashing enabled.
		isEditTextModify = true;
		Log.d(TAG, "text edited. isEditTextModify: " + isEditTextModify);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.d(TAG, "text edited. isEditTextModify: " + isEditTextModify);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(TAG, "text edited. isEditTextModify: " + isEditTextModify);

	}
}
