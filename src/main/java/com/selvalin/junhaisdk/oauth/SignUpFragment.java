/*
 * Drives a sign-up screen with three account types chosen from a spinner (phone, email, custom
 * name), plus a one-click path where the server issues the account. Tapping confirm, or pressing
 * done on the confirm-password field, runs signUp, which checks for empty fields and matching
 * passwords and then hands the name, password and type to ValidateTask. Only a VALID_INPUT result
 * reaches signUpInBackground(int). That method branches: phone numbers first request an SMS code,
 * one-click shows server-generated credentials, and other types register and then log in
 * automatically. Editors, tooltip views, the chosen type, the login callback and the host activity
 * sit in static fields, so every instance shares them and each onCreateView and onAttach rewrites
 * them.
 */
package com.selvalin.junhaisdk.oauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.junhailib.sdklib.RMap;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册
 */
public class SignUpFragment extends Fragment
        implements View.OnClickListener, ToolTipView.OnToolTipViewClickedListener,
        View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "JUNHAI_SIGNUP";

    public static final String TITLE = "注册君海账号";
    private static EditText userNameEditor;
    private static EditText passwordEditor;
    private static EditText confirmPasswordEditor;

    /**
     * Account type read by signUp and by the focus check; being static it outlives any one
     * instance and stays phone until onItemSelected changes it.
     */
    private static int userNameType = JHUser.TYPE_PHONE;  //默认的帐号类型为电话

    private ToolTipRelativeLayout mToolTipFrameLayout;

    /**
     * Handles of the tooltips currently on screen; null means none is shown, which is what
     * removeToolTips tests before removing.
     */
    private static ToolTipView userNameToolTipView;
    private static ToolTipView passwordToolTipView;
    private static ToolTipView reTypePasswordToolTipView;
    private OnChangeFragmentCallbackInterface callback;
    private UserLoginStateChangedInterface userLoginStateChangedInterface;
    private OnShowProgressSpinnerInterface onShowProgressSpinnerInterface;
    /**
     * Values captured by the last signUp call; the phone and generic branches of
     * signUpInBackground(int) read these fields, not the editors.
     */
    private String userName;
    private String password;
    private String confirmPwd;

    /**
     * Receives the final outcome of every registration path; it is set through setLoginCallback
     * and called without a null check from the async result handlers.
     */
    private static LogInCallback loginCallback;
    /**
     * Host activity saved in onAttach; used for toasts, the one-click dialog and finish() after a
     * successful login.
     */
    private static Activity context;

    public SignUpFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the Fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(
                RMap.layout.fragment_jh_sign_up, container, false);
        passwordEditor = (EditText) rootView.findViewById(RMap.id.jh_sign_up_password);
        userNameEditor = (EditText) rootView.findViewById(RMap.id.jh_sign_up_user_name);
        confirmPasswordEditor = (EditText) rootView.findViewById(RMap.id.jh_sign_up_retype_password);
        rootView.findViewById(RMap.id.jh_sign_up_btn_comfirm).setOnClickListener(this);
        rootView.findViewById(RMap.id.jh_sign_up_one_click).setOnClickListener(this);

        userNameEditor.setOnFocusChangeListener(this);

        // Pressing the keyboard's done action on the last field submits like the confirm button;
        // returning false lets the default handling of the action still run.
        confirmPasswordEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d(TAG, "actionDone click");
                    signUp();
                }
                return false;
            }
        });

        Spinner signUpTypeSpinner = (Spinner) rootView.findViewById(RMap.id.jh_sign_up_type_spinner);

        // Spinner entries come from a string array resource; positions 0, 1 and 2 map to phone,
        // email and custom in onItemSelected.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                RMap.array.jh_sign_up_type_spinner,
                RMap.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(RMap.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        signUpTypeSpinner.setAdapter(adapter);
        signUpTypeSpinner.setOnItemSelectedListener(this);

        mToolTipFrameLayout = (ToolTipRelativeLayout) rootView.findViewById(RMap.id.jh_sign_up_tooltipframelayout);

        userNameEditor.setOnClickListener(this);
        userNameEditor.setOnFocusChangeListener(this);
        passwordEditor.setOnClickListener(this);
        // Clicking the background also goes through onClick, which clears any tooltips before
        // checking the id.
        rootView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all three callback interfaces; a failed cast is
        // rethrown with the activity named in the message.
        try {
            callback = (OnChangeFragmentCallbackInterface) activity;
            userLoginStateChangedInterface = (UserLoginStateChangedInterface) activity;
            onShowProgressSpinnerInterface = (OnShowProgressSpinnerInterface) activity;
            context = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChangeFragmentCallbackInterface and UserLoginStateChangedInterface");
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "click view id: " + v.getId());
        // Every click dismisses open tooltips first, so an old hint never stays on top of a new
        // action.
        removeToolTips();
        if (v.getId() == RMap.id.jh_sign_up_btn_comfirm) {
            signUp();
            return;
        }
        // One-click registration skips signUp and ValidateTask entirely, since the server
        // generates the name and password.
        if (v.getId() == RMap.id.jh_sign_up_one_click) {
            signUpInBackground(JHUser.TYPE_ONE_CLICK);
            return;
        }

    }

    /**
     * Reads the three editors into fields, stops at the first failed local check with a tooltip on
     * the matching field, and otherwise starts asynchronous validation.
     */
    private void signUp() {
        userName = userNameEditor.getText().toString();
        password = passwordEditor.getText().toString();
        confirmPwd = confirmPasswordEditor.getText().toString();
        int type = getUserNameType();
        Log.d(TAG, "username: " + userName);
        Log.d(TAG, "password: ******");
        Log.d(TAG, "account type: " + type);

        // Only one tooltip is raised per attempt, because the checks run in order: name, password,
        // confirmation, then match.
        if (userName.isEmpty()) {
            addUserNameToolTipView("用户名不可为空");
            return;
        }
        if (password.isEmpty()) {
            addPasswordToolTipView("密码不可为空");
            return;
        }
        if (confirmPwd.isEmpty()) {
            addReTypeToolTipView("密码不可为空");
            return;
        }
        // A mismatch is reported on the password field, not on the confirmation field.
        if (!password.equals(confirmPwd)) {
            addPasswordToolTipView("两次密码不一样");
            return;
        }

        // This spinner is hidden in ValidateTask.onPostExecute whatever the result.
        onShowProgressSpinnerInterface.showProgressSpinner("注册");
        // AsyncTask takes String varargs here, so the type travels as text and is parsed back in
        // doInBackground.
        new ValidateTask().execute(userName, password, String.valueOf(type));
    }

    /**
     * Clears tooltips when one of the three fields gains or loses focus; when the name field loses
     * focus it checks the name against the chosen type, and the email type has no case here, only
     * in ValidateTask.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if ((id == RMap.id.jh_sign_up_user_name) || (id == RMap.id.jh_sign_up_password) || (id == RMap.id.jh_sign_up_retype_password)) {
            removeToolTips();
        }
        if (!hasFocus && (id == RMap.id.jh_sign_up_user_name)) {

            String userName = userNameEditor.getText().toString().trim();
            if ((userName == null) || (userName.isEmpty())) {
                addUserNameToolTipView("亲，用户名还没填");
                return;
            }
            switch (userNameType) {
                case JHUser.TYPE_PHONE:
                    try {
                        // Checks the first character, then the whole string: "23800001111" fails
                        // the first test, "1380000abcd" passes it but Long.valueOf throws and
                        // gives the 11-digit hint, and "a1380000111" throws inside Integer.valueOf
                        // with the same hint.
                        if (Integer.valueOf(userName.substring(0, 1)) != 1) {
                            addUserNameToolTipView("手机号必须以1开头");
                            break;
                        }
                        Long.valueOf(userName);
                    } catch (NumberFormatException e) {
                        addUserNameToolTipView("手机号是11位数字");
                        break;
                    } catch (Exception e) {
                        addUserNameToolTipView("手机号有误");
                    }
                    // Reached when neither parse threw NumberFormatException; "1380000111" (10
                    // digits) shows the too-short hint and a 12-digit number the too-long one.
                    if (userName.length() < 11) {
                        addUserNameToolTipView("手机号太短");
                    } else if (userName.length() > 11) {
                        addUserNameToolTipView("手机号超过了11位");
                    }
                    break;
                // Custom names are only length-checked here (6 to 12 characters); character rules
                // are left to ValidateTask.
                case JHUser.TYPE_CUSTOM:
                    if (userName.length() < 6) {
                        addUserNameToolTipView("长度至少6位字母+数字");
                    } else if (userName.length() > 12) {
                        addUserNameToolTipView("长度至多12位字母+数字");
                    }
                    break;
            }

        }
    }


    /**
     * Anchors a tooltip to the name editor and schedules removeToolTips after 1400 ms; that
     * delayed call clears every tooltip shown at that moment, not only this one.
     */
    private void addUserNameToolTipView(String text) {
        ToolTip toolTip = new ToolTip().withText(text).withShadow().withTextColor(getResources().getColor(RMap.color.white)).withColor(getResources().getColor(RMap.color.holo_blue)).withAnimationType(ToolTip.AnimationType.FROM_TOP);
        userNameToolTipView = mToolTipFrameLayout.showToolTipForView(toolTip, userNameEditor);
        userNameToolTipView.setOnToolTipViewClickedListener(this);
        // The Handler binds to the calling thread's looper; every caller here runs on the main
        // thread, so the removal runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeToolTips();
            }
        }, 1400);
    }

    /**
     * Same pattern as addUserNameToolTipView, but anchored to the password editor with zero
     * padding and an animation starting from the anchor view.
     */
    private void addPasswordToolTipView(String text) {
        ToolTip toolTip = new ToolTip().withText(text).withShadow().withTextColor(getResources().getColor(RMap.color.white)).withColor(getResources().getColor(RMap.color.holo_blue)).withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW);
        passwordToolTipView = mToolTipFrameLayout.showToolTipForView(toolTip, passwordEditor);
        passwordToolTipView.setPadding(0, 0, 0, 0);
        passwordToolTipView.setOnToolTipViewClickedListener(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeToolTips();
            }
        }, 1400);
    }

    /**
     * Same pattern again, anchored to the confirmation editor.
     */
    private void addReTypeToolTipView(String text) {
        ToolTip toolTip = new ToolTip().withText(text).withShadow().withTextColor(getResources().getColor(RMap.color.white)).withColor(getResources().getColor(RMap.color.holo_blue)).withAnimationType(ToolTip.AnimationType.FROM_TOP);
        reTypePasswordToolTipView = mToolTipFrameLayout.showToolTipForView(toolTip, confirmPasswordEditor);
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
     * Removes each shown tooltip and nulls its field, so repeated calls, including the delayed
     * ones, do nothing once the tooltips are gone.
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
        if (reTypePasswordToolTipView != null) {
            reTypePasswordToolTipView.remove();
            reTypePasswordToolTipView = null;
        }
    }

    /**
     * Maps spinner position to account type and updates the name hint; a position outside 0 to 2
     * keeps the phone default and leaves the hint unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int type = JHUser.TYPE_PHONE;
        switch (position) {
            case 0:
                userNameEditor.setHint("11位手机号码");
                type = JHUser.TYPE_PHONE;
                break;
            case 1:
                userNameEditor.setHint("邮箱");
                type = JHUser.TYPE_EMAIL;
                break;
            case 2:
                userNameEditor.setHint("字母开头，6-12位字母+数字");
                type = JHUser.TYPE_CUSTOM;
                break;
        }
        Log.d(TAG, "select position: " + position);
        Log.d(TAG, "select type: " + type);

        setUserNameType(type);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(TAG, "onNothingSelected");
    }

    /**
     * Forgets the clicked tooltip's handle, so a later removeToolTips does not call remove on it
     * again.
     */
    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        if (userNameToolTipView == toolTipView)
            userNameToolTipView = null;
        else if (reTypePasswordToolTipView == toolTipView)
            reTypePasswordToolTipView = null;
        else if (passwordToolTipView == toolTipView)
            passwordToolTipView = null;
    }

    /**
     * Dispatches by account type after validation, or directly for one-click.
     */
    private void signUpInBackground(int regType) {
        Log.d(TAG, "regType: " + regType);
        if (regType == JHUser.TYPE_PHONE) {
            onShowProgressSpinnerInterface.showProgressSpinner("注册");
            JHUser.requestSmsCodeInBackground(userName, "reg", new RequestMobileCodeCallback() {
                @Override
                public void done(UserException e, JSONObject data) {
                    onShowProgressSpinnerInterface.hideProgressSpinner();
                    // On success the response's "content" value picks the route: "close" means SMS
                    // verification is off, so registration runs at once; any other value opens the
                    // SMS-code fragment with phone_num and password in the map.
                    if (e == null) {
                        // 判断短信开关是否关闭

                        if (data.optString("content").equals("close"))
                            signUpInBackground(userName, password, JHUser.TYPE_PHONE);
                        else {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("phone_num", userName);
                            map.put("password", password);
                            callback.onChangeFragment(ActivityLoginContainer.SIGNUP_SMS_CODE_FRAGMENT, "输入验证码", map);
                        }
                        return;
                    }
                    // On failure the server's "msg" is shown, with a default text when that key is
                    // absent.
                    Toast.makeText(context, data.optString("msg", "发送验证码失败"), Toast.LENGTH_SHORT).show();
                    context.setProgressBarIndeterminateVisibility(Boolean.FALSE);
                }
            });
            return;
        }

        // Email and custom types fall through to the three-argument overload below.
        if (regType == JHUser.TYPE_ONE_CLICK) {
            oneClickSignUp();
            return;
        }
        signUpInBackground(userName, password, regType);

    }

    /**
     * Asks the server to create an account, shows its credentials in a dialog the user cannot
     * cancel, and logs in with them once the user confirms.
     */
    private void oneClickSignUp() {
        onShowProgressSpinnerInterface.showProgressSpinner("一键注册");
        JHUser.oneClickSignUpInBackground(new SignUpCallback() {
            @Override
            public void done(UserException e, JSONObject data) {
                onShowProgressSpinnerInterface.hideProgressSpinner();
                if (e == null) {
                    String info = data.optString("msg");
                    // The "msg" value carries name and password joined by a bar, escaped because
                    // split takes a regex; "13800001111|ab12cd" gives the name "13800001111" and
                    // the password "ab12cd".
                    final String oneClickUserName = info.split("\\|")[0];
                    final String oneClickPassword = info.split("\\|")[1];
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("亲，这是您的君海帐号");

                    // The name is split at offsets 4 and 8, so "13800001111" displays as "1380
                    // 0001 111"; a name shorter than 8 characters makes substring throw.
                    builder.setMessage("帐号：" +
                            oneClickUserName.substring(0, 4) + " " +
                            oneClickUserName.substring(4, 8) + " " +
                            oneClickUserName.substring(8) +
                            "\n\n密码：" + oneClickPassword)
                            .setCancelable(false)
                            .setPositiveButton("我记住了", new DialogInterface.OnClickListener() {
                                // Login starts only from this button, so the user has seen the
                                // credentials before the activity can finish.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    onShowProgressSpinnerInterface.showProgressSpinner("一键注册");

                                    JHUser.loginInBackground(oneClickUserName, oneClickPassword, false, new LogInCallback() {
                                        @Override
                                        public void done(final UserException e, JSONObject data) {
                                            onShowProgressSpinnerInterface.hideProgressSpinner();
                                            // State stays UNKNOWN unless login succeeds; the state
                                            // listener is told the outcome either way.
                                            int state = UserLoginStateChangedInterface.UNKNOWN;
                                            if (e == null) {
                                                state = UserLoginStateChangedInterface.LOGGED_IN;
                                                Toast.makeText(context, "自动登录成功", Toast.LENGTH_SHORT).show();
                                                // loginCallback receives the result before the
                                                // activity is finished.
                                                loginCallback.done(null, data);
                                                context.finish();
                                                Log.d(TAG, "one click login success");
                                            } else {
                                                Toast.makeText(context, "自动登录失败", Toast.LENGTH_SHORT).show();
                                                Log.d(TAG, "one click login fail");
                                                loginCallback.done(e, data);
                                            }
                                            userLoginStateChangedInterface.onUserLoginStateChanged(oneClickUserName, oneClickPassword, false, state);
                                        }
                                    });
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return;
                }
                // A failed one-click registration reaches loginCallback as a new UserException
                // built from the server message.
                Toast.makeText(context, data.optString("msg", "注册失败"), Toast.LENGTH_SHORT).show();
                loginCallback.done(new UserException(data.optString("msg", "注册失败")), data);
            }
        });
    }

    /**
     * Registers with the given credentials, then logs in with the same ones; the parameters shadow
     * the fields of the same name.
     */
    private void signUpInBackground(final String userName, final String password, int type) {

        Log.d(TAG, "user name: " + userName);
        Log.d(TAG, "password: ******");
        Log.d(TAG, "type: " + type);
        onShowProgressSpinnerInterface.showProgressSpinner("注册");

        JHUser.signUpInBackground(userName, password, type, "", new SignUpCallback() {
            @Override
            public void done(UserException e, JSONObject data) {
                onShowProgressSpinnerInterface.hideProgressSpinner();
                // Success chains straight into login, swapping the register spinner for an
                // auto-login spinner.
                if (e == null) {
                    Log.d(TAG, "singup success. msg=" + data.optString("msg") + ". auto login ...");
                    onShowProgressSpinnerInterface.showProgressSpinner("自动登录");
                    JHUser.loginInBackground(userName, password, false, new LogInCallback() {
                        @Override
                        public void done(UserException e, JSONObject data) {
                            onShowProgressSpinnerInterface.hideProgressSpinner();
                            int state = UserLoginStateChangedInterface.UNKNOWN;
                            if (e == null) {
                                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                                state = UserLoginStateChangedInterface.LOGGED_IN;
                                context.finish();
                            } else {
                                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                            // The state listener and loginCallback are both called whether login
                            // succeeded or not; the activity is finished only on success.
                            userLoginStateChangedInterface.onUserLoginStateChanged(userName, password, false, state);
                            loginCallback.done(e, data);
                            context.setProgressBarIndeterminateVisibility(Boolean.FALSE);
                        }
                    });
                    return;
                }
                // On failure the exception's message is logged, and the caller receives a new
                // exception carrying the server message instead.
                Toast.makeText(context, data.optString("msg", "注册失败"), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "signup fail. Is network connected? or Server error. " + e.getMessage());
                e.printStackTrace();
                loginCallback.done(new UserException(data.optString("msg", "注册失败")), data);
            }
        });

    }


    private int getUserNameType() {
        return userNameType;
    }

    private void setUserNameType(int type) {
        SignUpFragment.userNameType = type;
    }

    /**
     * Must be called before any registration finishes; because the field is static, the callback
     * applies to every instance.
     */
    public void setLoginCallback(LogInCallback loginCallback) {
        SignUpFragment.loginCallback = loginCallback;
    }

    /**
     * Runs the InputValidator checks off the main thread, then back on it shows the first failure
     * as a tooltip or continues registration.
     */
    private class ValidateTask extends AsyncTask<String, Void, Integer> {
        private int type;
        /**
         * Negative codes mark failures and VALID_INPUT marks success; onPostExecute switches on
         * these values.
         */
        private static final int INVALID_PHONE_NUMBER = -1;
        private static final int INVALID_EMAIL = -2;
        private static final int INVALID_CUSTOM_NAME = -3;
        private static final int VALID_INPUT = 1;
        private static final int INVALID_PASSWORD = -10;
        private static final int INVALID_USER_NAME = -11;

        @Override
        protected Integer doInBackground(String... params) {
            String phoneNum = params[0];
            String password = params[1];
            // Kept in a field so onPostExecute can pass it on; AsyncTask makes fields written in
            // doInBackground visible there.
            type = Integer.valueOf(params[2]);

            // A type other than the three listed skips the name check, but the password check
            // below always runs.
            switch (type) {
                case JHUser.TYPE_PHONE:
                    if (!InputValidator.validatePhoneNum(phoneNum))
                        return INVALID_PHONE_NUMBER;
                    break;
                case JHUser.TYPE_EMAIL:
                    if (!InputValidator.validateEmail(phoneNum))
                        return INVALID_EMAIL;
                    break;
                case JHUser.TYPE_CUSTOM:
                    if (!InputValidator.validateCustomUserName(phoneNum))
                        return INVALID_CUSTOM_NAME;
                    break;
            }

            if (!InputValidator.validatePassword(password)) {
                return INVALID_PASSWORD;
            }

            return VALID_INPUT;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onShowProgressSpinnerInterface.hideProgressSpinner();
            String tipString = "用户名错误";
            Log.d(TAG, "ValidateTask result: " + result);
            // Each failure code shows its own tooltip text, replacing the initial value of
            // tipString.
            switch (result) {
                case INVALID_PHONE_NUMBER:
                    tipString = "手机号不对";
                    addUserNameToolTipView(tipString);
                    break;
                case INVALID_EMAIL:
                    tipString = "邮箱格式不对";
                    addUserNameToolTipView(tipString);
                    break;
                case INVALID_CUSTOM_NAME:
                    tipString = "自定义用户名必须是6-12位字母+数字";
                    addUserNameToolTipView(tipString);
                    break;
                case INVALID_PASSWORD:
                    tipString = "密码长度6-12位";
                    addPasswordToolTipView(tipString);
                    break;
                case INVALID_USER_NAME:
                    tipString = "用户名无效";
                    addUserNameToolTipView(tipString);
                    break;
                case VALID_INPUT:
                    // The type validated above, taken from the task's params.
                    signUpInBackground(type);
                    break;
            }
        }
    }

}
