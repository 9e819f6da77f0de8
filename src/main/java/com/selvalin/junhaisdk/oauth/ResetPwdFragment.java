/*
 * First step of the password reset: the fragment takes a phone number, validates it locally and
 * requests a reset-type SMS code through JHUser. Both the button and the keyboard's done action go
 * through verifyInput and then requestSMSCode. On success the host's onChangeFragment receives the
 * number in the parameters, and on failure a toast reports the error. Error tips are tracked in
 * one static field and cleared by focus changes, by a newer tip or by a 1400 ms timer. The host
 * activity must implement the change-fragment and spinner interfaces.
 */
package com.selvalin.junhaisdk.oauth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public class ResetPwdFragment extends Fragment implements View.OnClickListener, ToolTipView.OnToolTipViewClickedListener, View.OnFocusChangeListener {

    public static final String TITLE = "重置密码";
    private static final String TAG = "JUNHAI_RESET_PWD";
    /**
     * Static, so all instances share it; it holds the tracked tip, or null.
     */
    private static ToolTipView userNameToolTipView;
    private OnChangeFragmentCallbackInterface callback;
    private OnShowProgressSpinnerInterface onShowProgressSpinnerInterface;
    private Activity context;
    private EditText userNameEditor;
    private ToolTipRelativeLayout mToolTipFrameLayout;

    /**
     * Error tip under the phone field, removed automatically after 1400 ms or when a newer tip
     * replaces it.
     */
    private void addUserNameToolTipView(String errMsg) {
        ToolTip toolTip = new ToolTip()
                .withText(errMsg)
                .withShadow()
                .withTextColor(getResources().getColor(RMap.color.white))
                .withColor(getResources().getColor(RMap.color.holo_blue))
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);

        // Removing the tracked tip first means a new error replaces the previous tip instead of
        // stacking on it.
        removeToolTips();
        final ToolTipView toolTipView = mToolTipFrameLayout.showToolTipForView(toolTip, userNameEditor);
        userNameToolTipView = toolTipView;
        userNameToolTipView.setOnToolTipViewClickedListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The identity check stops an old timer from removing a newer tip: if tip A
                // appears at 0 ms and tip B at 1000 ms, A's timer at 1400 ms finds B and does
                // nothing, and B goes at 2400 ms.
                if (userNameToolTipView == toolTipView) {
                    removeToolTips();
                }
            }
        }, 1400);
    }

    /**
     * The null check makes repeated calls do nothing; null means no tip is tracked.
     */
    private void removeToolTips() {
        if (userNameToolTipView != null) {
            userNameToolTipView.remove();
            userNameToolTipView = null;
        }
    }

    /**
     * The number is sent trimmed, as verifyInput validated it.
     */
    private void requestSMSCode() {
        final String userName = userNameEditor.getText().toString().trim();
        onShowProgressSpinnerInterface.showProgressSpinner("获取验证码");
        // Sends SMSCodeRequestParams.TYPE_RESET; only the number is passed on, under
        // NewPasswordFragment.PHONE_NUM.
        JHUser.requestSmsCodeInBackground(userName, SMSCodeRequestParams.TYPE_RESET, new RequestMobileCodeCallback() {
            @Override
            public void done(UserException e, JSONObject jsonObject) {
                onShowProgressSpinnerInterface.hideProgressSpinner();
                if (e == null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put(NewPasswordFragment.PHONE_NUM, userName);
                    // switch to the SMS code input page
                    callback.onChangeFragment(ActivityLoginContainer.ENTER_SMS_CODE_FRAGMENT, "输入验证码", params);
                } else {
                    // On failure the user stays on this page, and a toast shows the server's "msg"
                    // or a default text.
                    Toast.makeText(context, jsonObject.optString("msg", "获取验证码出错"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only for a non-empty trimmed number that InputValidator.validatePhoneNum
     * accepts; otherwise it shows one tip and returns false, so an input of "   " trims to "" and
     * gets the empty-number tip.
     */
    private boolean verifyInput() {
        String userName = userNameEditor.getText().toString().trim();
        boolean ret = false;

        if (userName.isEmpty()) {
            addUserNameToolTipView("亲，手机号码还没填");
        } else if (!InputValidator.validatePhoneNum(userName)) {
            addUserNameToolTipView("手机号码不对");
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onAttach(Activity context) {
        // The host must implement both interfaces; a failed cast is rethrown as a
        // ClassCastException carrying the activity's toString.
        super.onAttach(context);
        try {
            callback = (OnChangeFragmentCallbackInterface) context;
            this.onShowProgressSpinnerInterface = (OnShowProgressSpinnerInterface) context;
            this.context = context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnChangeFragmentCallbackInterface");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RMap.id.jh_reset_btn_reset_pwd) {
            if (verifyInput()) {
                requestSMSCode();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(RMap.layout.fragment_jh_reset_pwd, container, false);
        userNameEditor = (EditText) fragmentView.findViewById(RMap.id.jh_reset_edit_text_reset_pwd);
        userNameEditor.setOnFocusChangeListener(this);
        userNameEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // verifyInput runs before actionId is checked, so any editor action shows a tip
                // for a bad number; only DONE with a valid number hides the keyboard, sends the
                // request and returns true to consume the event.
                if (verifyInput()) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Log.i(TAG, "reset password. actionDone click");
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus returns null when no view has focus, hence the check
                        // before its window token is used.
                        View currentView = context.getCurrentFocus();
                        if (currentView != null) {
                            imm.hideSoftInputFromWindow(currentView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        requestSMSCode();
                        ret = true;
                    }
                }
                return ret;
            }
        });
        fragmentView.findViewById(RMap.id.jh_reset_btn_reset_pwd).setOnClickListener(this);

        mToolTipFrameLayout = (ToolTipRelativeLayout) fragmentView.findViewById(RMap.id.jh_reset_tooltipframelayout);
        return fragmentView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == RMap.id.jh_reset_edit_text_reset_pwd) {
            removeToolTips();
        }
    }

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        if (userNameToolTipView == toolTipView) {
            userNameToolTipView = null;
        }
    }
}
