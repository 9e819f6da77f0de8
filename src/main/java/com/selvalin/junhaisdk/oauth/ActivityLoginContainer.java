/*
 * Runs a login flow in a small centred window. On creation it checks the activity's private
 * preferences: if the saved state is LOGGED_IN, a name and password exist, and the last login lies
 * within AUTO_LOGIN_INTERVAL, it signs in through JHUser.autoLogin and closes. Otherwise it sets
 * the layout and shows the login fragment. Hosted fragments call back through the implemented
 * interfaces to swap screens, show or hide the shared progress dialog, replace the callback and
 * record login state. Callers start it with invokeLogin, which must store the static LogInCallback
 * before the activity starts, because autoLogin and the fragments use that callback.
 */
package com.selvalin.junhaisdk.oauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.junhailib.sdklib.RMap;
import com.selvalin.junhaisdk.utils.Security;
import com.selvalin.junhaisdk.utils.TimeUtil;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ActivityLoginContainer extends Activity implements
        OnChangeFragmentCallbackInterface,
        UserLoginStateChangedInterface, LoginCallbackInterface,
        OnShowProgressSpinnerInterface,OnBackPressInterface {

    public static final String TITLE = "君海账号";

    /**
     * Screen codes for onChangeFragment; each selects one case of its switch.
     */
    public static final int LOGIN_FRAGMENT = 100;
    public static final int SIGNUP_FRAGMENT = 101;
    public static final int SIGNUP_SMS_CODE_FRAGMENT = 102;
    public static final int RESET_PWD_FRAGMENT = 103;
    public static final int ENTER_SMS_CODE_FRAGMENT = 104;
    public static final int NEW_PASSWORD_FRAGMENT = 105;

    private static final String TAG = "JUNHAI_LOGIN_CONTAINER";
    /**
     * Reassigned on every onChangeFragment call; the transaction is single-use and committed
     * within that same call.
     */
    private static FragmentManager fragmentManager;
    private static FragmentTransaction fragmentTransaction;
    private static TextView titleTextView;
    private static LoginFragment loginFragment;
    /**
     * Created once when the class loads and reused by every activity instance, unlike the login,
     * SMS and new-password fragments, which are rebuilt on each switch.
     */
    private static SignUpFragment signUpFragment = new SignUpFragment();
    private static ResetPwdFragment resetPwdFragment = new ResetPwdFragment();
    private static EnterSMSCodeFragment enterSMSCodeFragment;
    private static NewPasswordFragment newPasswordFragment;
    /**
     * Static so that invokeLogin can set it before an instance exists; every new instance and
     * every fragment it creates sees the same value.
     */
    private static LogInCallback loginCallback;
    /**
     * Uses the same unit as TimeUtil.unixTime. At the default 0, isLoggedIn needs currentTime -
     * lastLoginTime < 0, which fails for any current or past timestamp, so auto login only happens
     * after an interval is set.
     */
    public static long AUTO_LOGIN_INTERVAL = 0;
    /**
     * Created in onCreate's layout branch, or lazily by showProgressSpinner on the auto-login
     * path.
     */
    private ProgressDialog progressSpinner;
    private SignUpSMSCodeFragment signUpSMSCodeFragment;

    private void autoLogin() {
        showProgressSpinner("自动登录");
        // This preferences file is read and written by isLoggedIn, setLoginState, logOut and
        // getStoredUserInfo. The password read here is the form setLoginState stored.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        final String username = sharedPreferences.getString("user_name", null);
        final String password = sharedPreferences.getString("password",null);
        JHUser.autoLogin(username, password, new LogInCallback() {
            @Override
            public void done(UserException e, JSONObject pfLoginResult) {
                hideProgressSpinner();
                if (e == null) {
                    Log.d(TAG, "auto login." + pfLoginResult.toString());
                    Toast.makeText(ActivityLoginContainer.this, "自动登录成功", Toast.LENGTH_SHORT).show();
                    // The caller is told the outcome before the state is saved and the activity
                    // closes.
                    loginCallback.done(null, pfLoginResult);
                    // state 0: logged in
                    onUserLoginStateChanged(username,password, true, LOGGED_IN);
                    // No content view was set on this path, so the activity closes straight after
                    // success.
                    finish();
                } else {
                    e.printStackTrace();
                    Log.e(TAG, "auto login fail." + e.getMessage());
                    // Failures also reach the caller's callback before the screen is rebuilt.
                    loginCallback.done(e, pfLoginResult);
                    Toast.makeText(ActivityLoginContainer.this, pfLoginResult.optString("msg","自动登录失败"),
                            Toast.LENGTH_SHORT).show();
                    // state 1: logged out
                    onUserLoginStateChanged(username,password, true, LOGOUT);
                    // logged out now: start again on the login screen
                    recreate();
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void changeTitle() {
        // The three checks run in turn, so if more than one fragment counts as visible, the last
        // matching one sets the title.
        if (loginFragment.isVisible() && loginFragment.getUserVisibleHint()) {
            titleTextView.setText("君海账号" + "登录");
            Log.d(TAG, "change title to login");
        }
        if (signUpFragment.isVisible() && signUpFragment.getUserVisibleHint()) {
            titleTextView.setText("注册" + "君海账号");
            Log.d(TAG, "change title to sigup");
        }
        if (resetPwdFragment.isVisible() && resetPwdFragment.getUserVisibleHint()) {
            titleTextView.setText("重置密码");
            Log.d(TAG, "change title to reset");
        }
    }

    public static long getAutoLoginInterval(){
        return AUTO_LOGIN_INTERVAL;
    }

    /**
     * Builds the prefill map for the login fragment. It returns null when no name is stored, when
     * the name is only whitespace (for example "  "), when a one-click user's name fails
     * InputValidator.validateUserName, or when any exception is thrown. The map always marks
     * is_auto_login as true.
     */
    private HashMap<String, Object> getStoredUserInfo() {

        try {
            SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
            String username = sharedPreferences.getString("user_name", null);
            String password = sharedPreferences.getString("password",null);
            Boolean isOneClickUser = sharedPreferences.getBoolean("is_one_click_user",false);
            HashMap<String, Object> userInfo = new HashMap<>();
            userInfo.put("user_name", username);
            userInfo.put("password", password);
            userInfo.put("is_auto_login",true);

            if (username != null && !username.isEmpty() && !username.trim().isEmpty()) {
                if(isOneClickUser && !InputValidator.validateUserName(username) ) {
                    Toast.makeText(this, "自动登录用户名有误", Toast.LENGTH_SHORT).show();
                    // After the toast this branch falls through, so the method returns null.
                    onResume();
                } else {
                    return userInfo;
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The interval and the callback are written to static fields before the activity starts, so
     * the new instance's onCreate and isLoggedIn read them.
     */
    public static void invokeLogin(Context context, long autoLoginInterval , LogInCallback loginCallback) {
        ActivityLoginContainer.loginCallback = loginCallback;
        setAutoLoginInterval(autoLoginInterval);
        Intent intent = new Intent();
        intent.setClass(context, ActivityLoginContainer.class);
        context.startActivity(intent);
    }

    /**
     * Leaves AUTO_LOGIN_INTERVAL as it was, so with the default 0 the login screen is always
     * shown.
     */
    public static void invokeLogin(Context context, LogInCallback loginCallback){
        ActivityLoginContainer.loginCallback = loginCallback;
        Intent intent = new Intent();
        intent.setClass(context, ActivityLoginContainer.class);
        context.startActivity(intent);
    }

    /**
     * All four conditions must hold: stored name, stored password, state LOGGED_IN and a recent
     * enough last login. A missing state counts as LOGOUT.
     */
    private boolean isLoggedIn() {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        String userName = sharedPreferences.getString("user_name", null);
        String password = sharedPreferences.getString("password",null);
        int state = sharedPreferences.getInt("state", LOGOUT);
        long lastLoginTime = sharedPreferences.getLong("last_login_time", 0);
        long currentTime = TimeUtil.unixTime();
        // Example: an interval of 3600, a last login at 1000 and the current time 2000 give 1000 <
        // 3600, so the login is still valid; at 5000 the difference is 4000 and it is not.
        boolean isLoginTimeValid = (currentTime - lastLoginTime) < AUTO_LOGIN_INTERVAL;
        Log.d(TAG, "lastLoginTime: " + lastLoginTime);
        Log.d(TAG, "currentTime: " + currentTime);
        Log.d(TAG, "currentTime - lastLoginTime: "+(currentTime - lastLoginTime));
        return userName != null && password !=null && state == LOGGED_IN  && isLoginTimeValid;
    }

    public static void setAutoLoginInterval(long autoLoginInterval) {
        AUTO_LOGIN_INTERVAL = autoLoginInterval;
    }

    /**
     * Every state change also refreshes last_login_time, so both login and logout restart the
     * interval. A plain password is stored as its MD5 string; one flagged as encrypted is stored
     * unchanged.
     */
    private void setLoginState(String userName,String password, boolean isEncrypted, int state){
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_name", userName);
        if(isEncrypted){
            editor.putString("password",password);
        } else{
            editor.putString("password", Security.generateMD5String(password));
        }
        editor.putInt("state", state);
        editor.putLong("last_login_time", TimeUtil.unixTime());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read straight afterwards already sees the new values.
        editor.apply();
    }

    @Override
    public void hideProgressSpinner() {
        // Expects the dialog to exist already, either from onCreate's layout branch or from an
        // earlier showProgressSpinner.
        progressSpinner.dismiss();
    }

    /**
     * Only the state and timestamp change; the name and password stay, so getStoredUserInfo can
     * still prefill the login screen.
     */
    public void logOut(){
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("state", LOGOUT);
        editor.putLong("last_login_time", TimeUtil.unixTime());
        editor.apply();
    }

    @Override
    public void onBackPress() {
        // Lets fragments trigger the activity's standard back handling through the interface.
        onBackPressed();
    }

    /**
     * Each case replaces whatever is in jh_frame_container, pushes the change onto the back stack
     * under its own name and commits. A type outside the six constants leaves the begun
     * transaction uncommitted, so the screen stays unchanged.
     */
    @Override
    public void onChangeFragment(int type, String title,
                                 HashMap<String, Object> bundle) {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        switch (type) {
            case LOGIN_FRAGMENT:
                Log.d(TAG, "login");
                // Rebuilt each time from the given map, which can be null when getStoredUserInfo
                // found nothing usable.
                loginFragment = new LoginFragment(bundle);
                loginFragment.setLoginCallback(loginCallback);
                fragmentTransaction.replace(RMap.id.jh_frame_container, loginFragment);
                fragmentTransaction.addToBackStack("login");
                fragmentTransaction.commit();
                break;
            case SIGNUP_FRAGMENT:
                Log.d(TAG, "sign up");
                // This fragment is created statically, so the existing instance is normally reused
                // and only gets the current callback again.
                signUpFragment = (signUpFragment == null) ? new SignUpFragment()
                        : signUpFragment;
                signUpFragment.setLoginCallback(loginCallback);
                fragmentTransaction.replace(RMap.id.jh_frame_container,
                        signUpFragment);
                fragmentTransaction.addToBackStack("sigup");
                fragmentTransaction.commit();
                break;
            case SIGNUP_SMS_CODE_FRAGMENT:
                Log.d(TAG, "sign up sms");
                signUpSMSCodeFragment = new SignUpSMSCodeFragment(bundle);
                signUpSMSCodeFragment.setLoginCallback(loginCallback);
                fragmentTransaction.replace(RMap.id.jh_frame_container,
                        signUpSMSCodeFragment);
                fragmentTransaction.addToBackStack("sigup_sms");
                fragmentTransaction.commit();
                break;
            case RESET_PWD_FRAGMENT:
                Log.d(TAG, "reset pwd");
                // The reused reset fragment is not given loginCallback here.
                fragmentTransaction.replace(RMap.id.jh_frame_container,
                        resetPwdFragment);
                fragmentTransaction.addToBackStack("reset_pwd");
                fragmentTransaction.commit();
                break;
            case ENTER_SMS_CODE_FRAGMENT:
                Log.d(TAG, "enter sms");
                // Its constructor reads the phone number from the map; it gets no login callback.
                enterSMSCodeFragment = new EnterSMSCodeFragment(bundle);
                fragmentTransaction.replace(RMap.id.jh_frame_container,
                        enterSMSCodeFragment);
                fragmentTransaction.addToBackStack("enter_code");
                fragmentTransaction.commit();
                break;
            case NEW_PASSWORD_FRAGMENT:
                Log.d(TAG, "new pwd");
                newPasswordFragment = new NewPasswordFragment(bundle);
                newPasswordFragment.setLoginCallback(loginCallback);
                fragmentTransaction.replace(RMap.id.jh_frame_container,
                        newPasswordFragment);
                fragmentTransaction.addToBackStack("new_pwd");
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When auto login runs, the layout, window size and dialog below are skipped entirely.
        if (isLoggedIn()) {
            autoLogin();
        } else {
            // Android requires requestWindowFeature to be called before setContentView.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            setContentView(RMap.layout.activity_jh_login);

            float scale = getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

            // The window is sized at 268 by 320 density units plus 4 pixels. At density 2.0 that
            // gives a height of 540 and a width of 644 pixels.
            layoutParams.height = (int) (268 * scale + 4);
            layoutParams.width = (int) (320 * scale + 4);
            layoutParams.alpha = 1.0f;
            // A dim amount of 0 leaves whatever is behind the window undimmed.
            layoutParams.dimAmount = 0.0f;

            Log.d(TAG,"scale: "+scale);
            Log.d(TAG, "height: "+layoutParams.height);
            Log.d(TAG, "width: "+layoutParams.width);

            getWindow().setAttributes(layoutParams);
            getWindow().setGravity(Gravity.CENTER);

            progressSpinner = new ProgressDialog(this, RMap.style.JHDialogTheme);
            progressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressSpinner.setCanceledOnTouchOutside(false);

            // The first screen, prefilled from stored credentials or given null.
            onChangeFragment(LOGIN_FRAGMENT, "君海账号登录", getStoredUserInfo());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // With the login fragment showing, Back closes the activity instead of letting default
            // handling pop the login entry off the back stack.
            if(loginFragment != null && loginFragment.isVisible()){
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onLoginCallback(LogInCallback loginCallback) {
        // Later onChangeFragment calls pass this replacement to the fragments they create.
        ActivityLoginContainer.loginCallback = loginCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWindow().getDecorView().getWidth();
        int height = getWindow().getDecorView().getHeight();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches on the very edge (x or y equal to 0) also count as outside. For example, with a
        // 644-pixel-wide window a touch at x = 700 is outside.
        if(x>0 && y>0 && x<width && y < height) {//触摸范围在dialog内
            Log.i(TAG, "onTouchEvent Inside");
            return super.onTouchEvent(event);
        }else{  //触摸范围在dialog外
            Log.i(TAG, "onTouchEvent Outside");
            // Consuming the event without calling super keeps Activity's default outside-touch
            // handling from running.
            return true;
        }
    }

    @Override
    public void onUserLoginStateChanged(String userName,String password, boolean isEncrypted,int state) {
        // isEncrypted decides whether setLoginState hashes the password before storing it.
        setLoginState(userName, password,isEncrypted,state);
    }

    @Override
    public void showProgressSpinner(String message) {
        // On the auto-login path onCreate creates no dialog, so it is built here on first use.
        if(progressSpinner == null){
            progressSpinner = new ProgressDialog(this, RMap.style.JHDialogTheme);
            progressSpinner.setCanceledOnTouchOutside(false);
            progressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // Dismissing first means a second call while the dialog is showing just changes the
        // message and shows it again.
        progressSpinner.dismiss();
        progressSpinner.setMessage(message);
        progressSpinner.show();
    }
}
