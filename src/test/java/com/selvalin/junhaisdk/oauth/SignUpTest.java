/*
 * Drives the sign-up paths of the login screen through the ScreenTest helpers (open, click, type,
 * await, idle) and checks that each one ends in one successful login result for the expected user,
 * with the screen finishing. It covers one-click sign-up, phone sign-up with an SMS code
 * (including leaving the code screen early), email sign-up and plain-name sign-up.
 */
package com.selvalin.junhaisdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.selvalin.junhailib.sdklib.RMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignUpTest extends ScreenTest {

    /**
     * Waits until the screen has reported something, then idles so that any second, late result
     * would also arrive. It then requires exactly one result, no error at index 0, the given
     * user_name inside its content object, and the screen finishing.
     */
    private void assertLoggedInAs(String name) throws Exception {
        await(() -> !results.isEmpty());
        idle();
        assertEquals(1, results.size());
        assertNull(errors.get(0));
        assertEquals(name, results.get(0).getJSONObject("content").getString("user_name"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneClickShowsTheAccountThenLogsIn() throws Exception {
        open(0);
        click(RMap.id.jh_login_btn_one_click_sign_up);
        // The wait skips any ProgressDialog, so the dialog taken next is the account alert and not
        // the spinner shown while the request runs.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        // 帐号：1234 5678 90\n\n密码：...
        String name = message.substring(3, 15).replace(" ", "");
        assertTrue(name, InputValidator.validateOneClickName(name));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedInAs(name);
    }

    /**
     * The spinner index picks the form: 0 for phone, 1 for email and 2 for name, as the tests
     * below use them. Idling after the selection lets the form change before the fields are typed.
     * Both password fields get the same value, so the two always match.
     */
    private void signUp(int type, String name) {
        open(0);
        click(RMap.id.jh_login_btn_sign_up);
        ((Spinner) screen.findViewById(RMap.id.jh_sign_up_type_spinner)).setSelection(type);
        idle();
        type(RMap.id.jh_sign_up_user_name, name);
        type(RMap.id.jh_sign_up_password, "pass123");
        type(RMap.id.jh_sign_up_retype_password, "pass123");
        click(RMap.id.jh_sign_up_btn_comfirm);
    }

    @Test
    public void byPhoneWithTheSmsCode() throws Exception {
        signUp(0, "13900000001");
        await(() -> screen.findViewById(RMap.id.jh_sign_up_enter_sms_code_edit) != null);
        // sentCode returns the code the test server issued for that number, so the code typed in
        // is always the correct one.
        type(RMap.id.jh_sign_up_enter_sms_code_edit, server.sentCode("13900000001"));
        click(RMap.id.jh_sign_up_enter_sms_code_btn);
        assertLoggedInAs("13900000001");
    }

    @Test
    public void byPhoneLeavingTheCodeScreenBeforeTheAnswer() throws Exception {
        signUp(0, "13900000002");
        await(() -> screen.findViewById(RMap.id.jh_sign_up_enter_sms_code_edit) != null);
        type(RMap.id.jh_sign_up_enter_sms_code_edit, server.sentCode("13900000002"));
        click(RMap.id.jh_sign_up_enter_sms_code_btn);
        // the player goes back to the sign-up form before the answers arrive
        screen.getFragmentManager().popBackStackImmediate();
        assertLoggedInAs("13900000002");
    }

    @Test
    public void byEmail() throws Exception {
        // Email and name sign-up log in straight away, with no code screen in between.
        signUp(1, "player@example.com");
        assertLoggedInAs("player@example.com");
    }

    @Test
    public void byName() throws Exception {
        signUp(2, "player01");
        assertLoggedInAs("player01");
    }
}
