/*
 * Screen step that takes the SMS code sent to a phone during sign-up, then verifies it, registers
 * the account and logs in. The host activity, attached in onAttach, must supply fragment
 * switching, login-state notification and a progress spinner. onCreateView must run before any
 * input handling because it binds the code editor and the tooltip layout. Both the confirm button
 * and the keyboard's Done action first run verifyInput, which shows a tooltip on bad input, and
 * only then start three chained background requests. The outcome of that chain goes to the static
 * login callback, which setLoginCallback must set beforehand.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.junhailib.sdklib.RMap;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册时输入短信验证码的页面，验证通过后注册并登录
 */
public class SignUpSMSCodeFragment extends Fragment implements View.OnClickListener,
        ToolTipView.OnToolTipViewClickedListener, View.OnFocusChangeListener{

    private final static String TAG = "JUNHAI_ENTER_SMS_CODE";
    public static final String TITLE = "输入验证码";
    /**
     * Key under which the map constructor reads the phone number.
     */
    public static final String PHONE_NUM = "phone_num";
    public static final String SMS_CODE = "sms_code";
    /**
     * Map key for the password; declared as Object, which is enough because it is only used for a
     * map lookup.
     */
    private static final Object PASSWORD = "password";
    /**
     * Host activity, kept for toasts, the input method service and finishing the screen once login
     * succeeds.
     */
    private Activity context;
    private String phoneNum;
    private EditText smsCodeEditor;
    private ToolTipRelativeLayout mToolTipFrameLayout;
    /**
     * Static fields are shared by every instance, so a second fragment overwrites the tooltip and
     * the callback held here.
     */
    private static ToolTipView smsCodeToolTipView;
    private UserLoginStateChangedInterface userLoginStateChangedInterface;
    /**
     * Receives the final outcome of every submission, whether it fails at the check, the sign-up
     * or the login step.
     */
    private static LogInCallback loginCallback;

    /**
     * The same password is sent to both the sign-up and the login request.
     */
    private String password;

    private OnChangeFragmentCallbackInterface callback;
    private OnShowProgressSpinnerInterface onShowProgressSpinnerInterface;

    public SignUpSMSCodeFragment() {
    }

    /**
     * Takes the phone number and password chosen on the previous step; String.valueOf turns a
     * missing key into the text "null" rather than a null reference.
     */
    public SignUpSMSCodeFragment(HashMap<String, Object> map) {
        phoneNum = String.valueOf(map.get(SignUpSMSCodeFragment.PHONE_NUM));
        password = String.valueOf(map.get(PASSWORD));
    }

    /**
     * 添加验证码输入框错误之后的提示
     *
     * @param text 提示内容
     */
    private void addSmsCodeToolTipView(String text) {
        ToolTip toolTip = new ToolTip()
                .withText(text)
                .withColor(getResources().getColor(RMap.color.holo_blue))
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);

        // Removing the current tooltip first keeps at most one shown on the editor.
        removeToolTips();
        final ToolTipView toolTipView = mToolTipFrameLayout.showToolTipForView(toolTip, smsCodeEditor);
        smsCodeToolTipView = toolTipView;
        // Registering this fragment lets a tap on the tooltip clear the shared reference in
        // onToolTipViewClicked.
        smsCodeToolTipView.setOnToolTipViewClickedListener(this);
        // The tooltip is removed after 1400 ms; if the user taps it first, or a newer tooltip
        // replaced it, the delayed removal does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (smsCodeToolTipView == toolTipView) {
                    removeToolTips();
                }
            }
        }, 1400);
    }

    /**
     * 检查验证码
     */
    private void checkSMSCode() {
        // Each request hides the spinner when it returns, before the next shows its own label, so
        // only one spinner is up at a time.
        onShowProgressSpinnerInterface.showProgressSpinner("验证手机");
        // The trimmed code is captured once and sent to both the check and the sign-up request.
        final String smsString = smsCodeEditor.getText().toString().trim();
        JHUser.checkSmsCodeInBackground(phoneNum, smsString, new RequestMobileCodeCallback() {
            @Override
            public void done(UserException e, JSONObject jsonObject) {
                onShowProgressSpinnerInterface.hideProgressSpinner();
                if (e == null) {
                    onShowProgressSpinnerInterface.showProgressSpinner("注册");
                    // Sign-up uses the phone number as the account name with TYPE_PHONE and the
                    // same code that just passed the check.
                    JHUser.signUpInBackground(phoneNum, password, JHUser.TYPE_PHONE, smsString, new SignUpCallback() {
                        @Override
                        public void done(UserException e, JSONObject jsonObject) {
                            onShowProgressSpinnerInterface.hideProgressSpinner();
                            if (e == null) {
                                onShowProgressSpinnerInterface.showProgressSpinner("登录");
                                // On success the activity is told the user is logged in, reported
                                // with isEncrypted false because the password is the plain one
                                // typed earlier.
                                JHUser.loginInBackground(phoneNum, password, false, new LogInCallback() {
                                    @Override
                                    public void done(UserException e, JSONObject jsonResult) {
                                        onShowProgressSpinnerInterface.hideProgressSpinner();
                                        if (e == null) {
                                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                                            userLoginStateChangedInterface.onUserLoginStateChanged(phoneNum,
                                                    password, false, UserLoginStateChangedInterface.LOGGED_IN);
                                            // Finishing the host activity closes the whole sign-up
                                            // flow, not only this fragment.
                                            context.finish();
                                        } else {
                                            Toast.makeText(context, jsonResult.optString("msg", "登录失败"), Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                        // Runs for both outcomes, handing on the login error or
                                        // null together with the server result unchanged.
                                        loginCallback.done(e, jsonResult);
                                    }
                                });
                            } else {
                                //注册出错
                                Toast.makeText(context, jsonObject.optString("msg", "注册出错"), Toast.LENGTH_SHORT).show();
                                // A sign-up failure is reported as a fresh UserException naming
                                // this step, in place of the error the request returned; the
                                // server's JSON still goes along.
                                loginCallback.done(new UserException("手机注册出错"), jsonObject);
                            }

                        }
                    });
                } else {
                    //验证出错
                    Toast.makeText(context, jsonObject.optString("msg", "验证手机出错"), Toast.LENGTH_SHORT).show();
                    // Same pattern when the code check fails: a new exception names the
                    // verification step.
                    loginCallback.done(new UserException("验证手机出错"), jsonObject);
                }
            }
        });

    }

    private void removeToolTips() {
        // The null check makes repeated calls do nothing; clearing the field also makes the
        // pending delayed removal in addSmsCodeToolTipView skip.
        if (smsCodeToolTipView != null) {
            smsCodeToolTipView.remove();
            smsCodeToolTipView = null;
        }
    }

    /**
     * 检验输入格式
     *
     * @return 输入是否合规
     */
    private boolean verifyInput() {
        String showTipsString;
        // Trimmed before the checks, so input of only spaces counts as empty and shows the first
        // tip.
        final String smsCode = smsCodeEditor.getText().toString().trim();
        if (smsCode.isEmpty()) {
            showTipsString = "亲，你还没填验证码";
        } else if (!InputValidator.validateSMSCode(smsCode)) {
            showTipsString = "亲，验证码不合规范";
        } else {
            // Valid input returns early, so no tooltip is added.
            return true;
        }
        addSmsCodeToolTipView(showTipsString);
        return false;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Turns off the activity's indeterminate progress indicator when the fragment attaches.
        activity.setProgressBarIndeterminateVisibility(false);
        // All three casts must succeed; the first that fails is rethrown as a ClassCastException
        // whose message starts with the activity's string.
        try {
            callback = (OnChangeFragmentCallbackInterface) activity;
            userLoginStateChangedInterface = (UserLoginStateChangedInterface) activity;
            onShowProgressSpinnerInterface = (OnShowProgressSpinnerInterface) activity;
            context = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChangeFragmentCallbackInterface");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled, and verifyInput gates the network requests.
        if (v.getId() == RMap.id.jh_sign_up_enter_sms_code_btn) {
            if (verifyInput()) {
                checkSMSCode();
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RMap.layout.fragment_jh_sign_up_enter_sms_code, container, false);
        smsCodeEditor = (EditText) view.findViewById(RMap.id.jh_sign_up_enter_sms_code_edit);
        smsCodeEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Validation runs for every editor action, so a tip can appear even when the
                // action is not Done; only Done hides the keyboard and submits.
                if (verifyInput()) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Log.i(TAG, "enter sms code. actionDone click");
                        InputMethodManager imm =
                                (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(smsCodeEditor.getWindowToken(), 0);
                        checkSMSCode();
                    }
                }
                // Returning false leaves the action to the default editor handling as well.
                return false;
            }
        });

        view.findViewById(RMap.id.jh_sign_up_enter_sms_code_btn).setOnClickListener(this);
        //设置帮助标签
        mToolTipFrameLayout = (ToolTipRelativeLayout) view.findViewById(RMap.id.jh_sign_up_enter_sms_code_tooltipframelayout);

        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change on the code field drops the shown tooltip.
        if (v.getId() == RMap.id.jh_sign_up_enter_sms_code_edit) {
            removeToolTips();
        }
    }

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        // Only the current tooltip is forgotten, so a tap on an older one cannot clear the
        // reference to a newer one; once null, removeToolTips and the delayed removal leave it
        // alone.
        if (smsCodeToolTipView == toolTipView) {
            smsCodeToolTipView = null;
        }

    }

    public void setLoginCallback(LogInCallback callback) {
        // Must be called before a submission finishes, since every outcome of checkSMSCode reports
        // to this callback.
        this.loginCallback = callback;
    }

}
