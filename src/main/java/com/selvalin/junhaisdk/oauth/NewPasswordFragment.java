/*
 * Final step of an SMS-based password reset: the fragment collects a new password twice, checks it
 * locally, then asks JHUser to reset the password using the stored phone number and SMS code. On
 * success it logs in right away with the new password, reports the logged-in state to the host
 * activity, passes the server response to the static login callback and finishes the activity.
 * Validation and login errors appear as short-lived tooltips over the fields. The tooltips are
 * held in static references so that focus changes, clicks and a 1400 ms timer can clear them. The
 * host activity must implement the change-fragment, spinner and login-state interfaces, and
 * setLoginCallback must be called before a reset completes.
 */
package com.selvalin.junhaisdk.oauth;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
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

public class NewPasswordFragment extends Fragment implements View.OnClickListener, ToolTipView.OnToolTipViewClickedListener, View.OnFocusChangeListener {

    public static final String TITLE = "重置密码";

    /**
     * Keys read by the params constructor; ResetPwdFragment fills PHONE_NUM with the trimmed
     * number.
     */
    public static final String PHONE_NUM = "phone_num";
    public static final String SMS_CODE = "sms_code";
    private static final String TAG = "JUNHAI_NEW_PWD";
    /**
     * Static, so every instance shares it: the params constructor sets phoneNum and smsCode, and
     * the no-argument constructor leaves the last values in place for resetPassword and the
     * auto-login.
     */
    private static String phoneNum;
    private static String smsCode;
    /**
     * Also static; it is set through setLoginCallback and called exactly once for each reset
     * request that completes, whether the reset or the follow-up login fails or the login
     * succeeds.
     */
    private static LogInCallback loginCallback;
    /**
     * Tips currently shown, or null when none; removeToolTips removes and clears both.
     */
    private static ToolTipView newPasswordToolTipView;
    private static ToolTipView reTypePasswordToolTipView;
    private OnChangeFragmentCallbackInterface callback;
    private OnShowProgressSpinnerInterface onShowProgressSpinnerInterface;
    private UserLoginStateChangedInterface userLoginStateChangedInterface;

    private Activity context;
    private EditText newPasswordEditor;
    private EditText retypePasswordEditor;
    private ToolTipRelativeLayout mToolTipFrameLayout;

    public NewPasswordFragment() {
    }

    /**
     * String.valueOf turns a missing key into the text "null", so a map without SMS_CODE gives
     * smsCode "null"; the values overwrite the static fields for every instance.
     */
    public NewPasswordFragment(HashMap<String, Object> params) {
        phoneNum = String.valueOf(params.get(PHONE_NUM));
        smsCode = String.valueOf(params.get(SMS_CODE));
    }

    /**
     * Each call schedules removeToolTips after 1400 ms, and that clears whichever tips exist at
     * that moment: a tip shown at 0 ms and another at 1000 ms both go at 1400 ms.
     */
    private void addPasswordToolTipView(String errMsg) {
        ToolTip toolTip = new ToolTip()
                .withText(errMsg)
                .withShadow()
                .withTextColor(getResources().getColor(RMap.color.white))
                .withColor(getResources().getColor(RMap.color.holo_blue))
                .withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW);

        newPasswordToolTipView = mToolTipFrameLayout.showToolTipForView(toolTip, newPasswordEditor);
        newPasswordToolTipView.setPadding(0, 0, 0, 0);
        // Lets a click on the tip drop the stored reference through onToolTipViewClicked.
        newPasswordToolTipView.setOnToolTipViewClickedListener(this);

        // Handler() binds to the calling thread's Looper, here the UI thread, so the removal runs
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeToolTips();
            }
        }, 1400);
    }

    /**
     * Same steps as addPasswordToolTipView, but anchored to the retype field and animated from the
     * top.
     */
    private void addReTypeToolTipView(String errMsg) {
        ToolTip toolTip = new ToolTip()
                .withText(errMsg)
                .withShadow()
                .withTextColor(getResources().getColor(RMap.color.white))
                .withColor(getResources().getColor(RMap.color.holo_blue))
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);

        reTypePasswordToolTipView = mToolTipFrameLayout.showToolTipForView(toolTip, retypePasswordEditor);
        reTypePasswordToolTipView.setPadding(0, 0, 0, 0);
        reTypePasswordToolTipView.setOnToolTipViewClickedListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeToolTips();
            }
        }, 1400);
    }

    /**
     * The null checks make repeated calls do nothing; clearing the fields keeps the timer and
     * focus handlers from removing the same view twice.
     */
    private void removeToolTips() {
        if (newPasswordToolTipView != null) {
            newPasswordToolTipView.remove();
            newPasswordToolTipView = null;
        }
        if (reTypePasswordToolTipView != null) {
            reTypePasswordToolTipView.remove();
            reTypePasswordToolTipView = null;
        }
    }

    private void resetPassword() {
        // The fields are compared untrimmed, so "abc " and "abc" count as different; newPassword
        // is final because both callbacks capture it.
        final String newPassword = newPasswordEditor.getText().toString();
        String rePassword = retypePasswordEditor.getText().toString();
        // Checks stop at the first failure: empty new password, then empty retype, then mismatch,
        // whose tip goes on the new-password field.
        if (newPassword.isEmpty()) {
            addPasswordToolTipView("密码不可为空");
        } else if (rePassword.isEmpty()) {
            addReTypeToolTipView("密码不可为空");
        } else if (!newPassword.equals(rePassword)) {
            addPasswordToolTipView("两次密码不一样");
        } else {
            onShowProgressSpinnerInterface.showProgressSpinner("获取验证码");
            // Sends the static phone number and SMS code set by the params constructor, together
            // with the typed password.
            JHUser.resetPasswordBySmsCodeInBackground(phoneNum, smsCode, newPassword,
                    new UpdatePasswordCallback() {
                        @Override
                        public void done(final UserException e, JSONObject jsonObject) {
                            // The spinner is hidden first, so the auto-login below can show its
                            // own.
                            onShowProgressSpinnerInterface.hideProgressSpinner();
                            if (e == null) {
                                Log.d(TAG, jsonObject.toString());
                                Toast.makeText(context, "重置密码成功", Toast.LENGTH_SHORT).show();
                                onShowProgressSpinnerInterface.showProgressSpinner("自动登录");
                                // Logs in with the same phone number and the password just set,
                                // with no further input from the user.
                                JHUser.loginInBackground(phoneNum, newPassword, false, new LogInCallback() {

                                    @Override
                                    public void done(UserException e, JSONObject jsonObject) {
                                        onShowProgressSpinnerInterface.hideProgressSpinner();
                                        if (e == null) {
                                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                                            // The host is told of the login state first, then
                                            // loginCallback gets the response, and finishing the
                                            // activity comes last.
                                            userLoginStateChangedInterface.onUserLoginStateChanged(phoneNum, newPassword, false, UserLoginStateChangedInterface.LOGGED_IN);
                                            loginCallback.done(null, jsonObject);
                                            context.finish();
                                        } else {
                                            // The server's "msg" is used if present, otherwise a
                                            // default text, shown on the new-password field;
                                            // loginCallback still gets a fixed-text UserException.
                                            String errMsg = jsonObject.optString("msg", "用户名或密码不对");
                                            addPasswordToolTipView(errMsg);
                                            loginCallback.done(new UserException("用户名或密码不对"), jsonObject);
                                        }
                                    }
                                });
                            } else {
                                // A failed reset ends the flow here: no login is tried, and
                                // loginCallback gets the error along with the server response.
                                Log.e(TAG, jsonObject.toString());
                                Toast.makeText(context, "重置密码出错", Toast.LENGTH_SHORT).show();
                                loginCallback.done(new UserException("用户名或密码不对"), jsonObject);
                            }
                        }
                    });
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            callback = (OnChangeFragmentCallbackInterface) context;
            this.userLoginStateChangedInterface = (UserLoginStateChangedInterface) context;
            this.onShowProgressSpinnerInterface = (OnShowProgressSpinnerInterface) context;

            this.context = context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnChangeFragmentCallbackInterface");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is routed here; any other id is ignored.
        if (v.getId() == RMap.id.jh_new_password_btn_comfirm) {
            resetPassword();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(RMap.layout.fragment_jh_new_password, container, false);
        mToolTipFrameLayout = (ToolTipRelativeLayout) fragmentView.findViewById(RMap.id.jh_new_password_tooltipframelayout);

        newPasswordEditor = (EditText) fragmentView.findViewById(RMap.id.jh_new_password_edit);
        retypePasswordEditor = (EditText) fragmentView.findViewById(RMap.id.jh_new_password_retype_edit);
        newPasswordEditor.setOnFocusChangeListener(this);
        retypePasswordEditor.setOnFocusChangeListener(this);
        // Keyboard done on the retype field also runs resetPassword; returning false leaves the
        // IME's default handling in place.
        retypePasswordEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i(TAG, "new password. actionDone click");
                    resetPassword();
                }
                return false;
            }
        });
        fragmentView.findViewById(RMap.id.jh_new_password_btn_comfirm).
                setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == RMap.id.jh_new_password_edit || v.getId() == RMap.id.jh_new_password_retype_edit) {
            removeToolTips();
        }
    }

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        if (reTypePasswordToolTipView == toolTipView) {
            reTypePasswordToolTipView = null;
        } else if (newPasswordToolTipView == toolTipView) {
            newPasswordToolTipView = null;
        }
    }

    /**
     * Writes the static field, so the last callback set applies to every instance.
     */
    public void setLoginCallback(LogInCallback loginCallback) {
        NewPasswordFragment.loginCallback = loginCallback;
    }
}
