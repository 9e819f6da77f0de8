/*
 * Handles the step where the user types an SMS code for the phone number passed in the constructor
 * map. Input is checked locally first: it must be non-empty and exactly six digits, and errors
 * appear as a tooltip under the editor that removes itself after 1400 ms. Valid codes go to
 * JHUser.checkSmsCodeInBackground with the progress dialog shown. On success the host switches to
 * NEW_PASSWORD_FRAGMENT with the phone number and code; server errors appear as a toast. The host
 * activity must implement both interfaces cast in onAttach.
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

public class EnterSMSCodeFragment extends Fragment implements
        View.OnClickListener, ToolTipView.OnToolTipViewClickedListener,View.OnFocusChangeListener {
    public static final String TITLE = "输入验证码";
    /**
     * These keys are used both to read the incoming map and to build the map sent to the next
     * screen.
     */
    public static final String PHONE_NUM = "phone_num";
    public static final String SMS_CODE = "sms_code";
    protected static final String PASSWORD = "password";
    private String password;
    private String phoneNum;
    private OnChangeFragmentCallbackInterface callback;
    private EditText smsCodeEditor;
    private ToolTipRelativeLayout mToolTipFrameLayout;
    /**
     * Static, so all instances share it; it refers to at most one tooltip at a time.
     */
    private static ToolTipView smsCodeToolTipView;
    private static final String TAG = "JUNHAI_ENTER_SMS_CODE";
    private Activity context;
    private OnBackPressInterface onBackPressInterface;
    private OnShowProgressSpinnerInterface onShowProgressSpinnerInterface;

    /**
     * With this constructor phoneNum stays null.
     */
    public EnterSMSCodeFragment() {
    }

    public EnterSMSCodeFragment(HashMap<String, Object> bundle){
        // If the map has no PHONE_NUM entry, String.valueOf turns the null into the text "null".
        phoneNum = String.valueOf(bundle.get(PHONE_NUM));
    }

    private void addSmsCodeToolTipView(final String text) {
        ToolTip tip = new ToolTip()
                .withText(text)
                .withShadow()
                .withTextColor(getResources().getColor(RMap.color.white))
                .withColor(getResources().getColor(RMap.color.holo_blue))
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);
        smsCodeToolTipView = mToolTipFrameLayout.showToolTipForView(
                tip, smsCodeEditor);
        smsCodeToolTipView.setOnToolTipViewClickedListener(this);
        // The Handler uses the calling thread's looper. If the tooltip was already cleared by a
        // click or a focus change, removeToolTips finds null and does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeToolTips();
            }
        }, 1400);
    }

    private void checkSMSCode(){
        // The dialog is shown before the request and hidden first thing in the callback, whatever
        // the outcome.
        onShowProgressSpinnerInterface.showProgressSpinner("验证手机");

        final String smsCode = smsCodeEditor.getText().toString().trim();
        JHUser.checkSmsCodeInBackground(phoneNum, smsCode,new RequestMobileCodeCallback() {
            @Override
            public void done(UserException e, JSONObject result) {
                onShowProgressSpinnerInterface.hideProgressSpinner();
                if(e == null){
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(PHONE_NUM, phoneNum);
                    data.put(SMS_CODE, smsCode);
                    callback.onChangeFragment(ActivityLoginContainer.NEW_PASSWORD_FRAGMENT, "重置密码",
                            data);
                }else{
                    // Shows the server's msg field when present, otherwise the default text.
                    Toast.makeText(context, result.optString("msg", "验证手机出错"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void removeToolTips() {
        if (smsCodeToolTipView != null) {
            smsCodeToolTipView.remove();
            // Clearing the reference makes repeated calls and the delayed removal no-ops.
            smsCodeToolTipView = null;
        }
    }

    private boolean verifyInput() {
        // The input is trimmed first, so a code of only spaces is treated as empty. Example:
        // "12345" passes the empty check but fails the six-digit rule.
        String smsCode = smsCodeEditor.getText().toString().trim();
        if (smsCode.isEmpty()) {
            addSmsCodeToolTipView("亲，你还没填验证码");
            return false;
        } else if (!InputValidator.validateSMSCode(smsCode)) {
            addSmsCodeToolTipView("亲，验证码不合规范");
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts must succeed, so the host must implement
            // OnChangeFragmentCallbackInterface and OnShowProgressSpinnerInterface.
            callback = (OnChangeFragmentCallbackInterface) activity;
            context = activity;
            onShowProgressSpinnerInterface = (OnShowProgressSpinnerInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChangeFragmentCallbackInterface");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == RMap.id.jh_enter_sms_code_btn) {
            if (verifyInput()) {
                checkSMSCode();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(RMap.layout.fragment_jh_enter_sms_code, container,
                false);
        smsCodeEditor= (EditText) view.findViewById(RMap.id.jh_enter_sms_code_edit);
        smsCodeEditor.setOnFocusChangeListener(this);
        smsCodeEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Validation runs for any editor action and can show a tooltip, but only the Done
                // action submits. Returning false lets the keyboard's default handling continue.
                if (verifyInput()) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Log.i(TAG, "enter sms code. actionDone click");
                        checkSMSCode();
                    }
                }
                return false;
            }
        });
        view.findViewById(RMap.id.jh_enter_sms_code_btn).setOnClickListener(this);
        mToolTipFrameLayout = (ToolTipRelativeLayout) view
                .findViewById(RMap.id.jh_enter_sms_code_tooltipframelayout);
        return view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == RMap.id.jh_enter_sms_code_edit) {
            // Runs when focus is gained or lost, so any focus change hides the hint.
            removeToolTips();
        }
    }

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        // Only drops the tracked reference, so later removeToolTips calls skip this tooltip.
        if (smsCodeToolTipView == toolTipView) {
            smsCodeToolTipView = null;
        }
    }
}
