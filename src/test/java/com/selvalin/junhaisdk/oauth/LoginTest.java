/*
 * Drives the login screen that ScreenTest opens against a JunhaiServer, adding users per test. It
 * reads the game callback's errors and results lists, the latest toast and the tooltip. The login
 * helper opens a new screen with an auto-login interval of 0 before typing, while open(3600) shows
 * how a stored login is used. The callback adds to both lists together, so entries at the same
 * index belong to one answer.
 */
package com.selvalin.junhaisdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.selvalin.junhailib.sdklib.RMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTest {

    private void login(String name, String password) throws InterruptedException {
        open(0);
        type(RMap.id.jh_login_user_name_edit, name);
        type(RMap.id.jh_login_password_edit, password);
        click(RMap.id.jh_login_btn_login);
    }

    @Test
    public void rightPasswordReachesTheGame() throws Exception {
        server.addUser("13800000001", "secret1");
        login("13800000001", "secret1");
        await(() -> !results.isEmpty());
        // Success gives a null exception, ret 1, the user name in content and a closing screen.
        assertNull(errors.get(0));
        assertEquals(1, results.get(0).getInt("ret"));
        assertEquals("13800000001", results.get(0).getJSONObject("content").getString("user_name"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failuresShowTheirTooltip() throws Exception {
        server.addUser("13800000002", "secret2");
        login("13800000002", "wrong22");
        await(() -> !results.isEmpty());
        // A wrong password shows the same message as tooltip and as the exception message.
        assertEquals("密码错误!", toolTip());
        assertEquals("密码错误!", errors.get(0).getMessage());

        login("13800000009", "secret2");
        // An unknown account is the second answer and shows its own tooltip.
        await(() -> results.size() == 2);
        assertEquals("账号不存在！", toolTip());

        login("", "secret2");
        // Empty fields are refused on the screen before any request, so the results count below
        // stays at 2.
        assertEquals("用户名不可为空", toolTip());
        login("13800000002", "");
        assertEquals("密码不可为空", toolTip());
        assertEquals(2, results.size());
    }

    @Test
    public void storedUnexpiredLoginLogsInWithoutTheScreen() throws Exception {
        server.addUser("13800000003", "secret3");
        login("13800000003", "secret3");
        await(() -> !results.isEmpty());

        // The login above is stored, and opening with a 3600 interval logs in without building the
        // login frame.
        open(3600);
        await(() -> results.size() == 2);
        assertNull(errors.get(1));
        assertEquals(1, results.get(1).getInt("ret"));
        assertEquals("自动登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(screen.findViewById(RMap.id.jh_frame_container));
        // the spinner shown meanwhile belongs to this screen, not to the one closed before
        assertSame(screen, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void failedAutoLoginShowsTheLoginScreen() throws Exception {
        server.addUser("13800000004", "secret4");
        login("13800000004", "secret4");
        await(() -> !results.isEmpty());
        // Adding the user again with another password makes the stored credentials fail on auto
        // login.
        server.addUser("13800000004", "changed4");

        open(3600);
        // The wait also needs the login button on the current screen, which shown() reads again
        // from the controller.
        await(() -> results.size() == 2 && shown().findViewById(RMap.id.jh_login_btn_login) != null);
        assertEquals("密码错误!", errors.get(1).getMessage());
    }

    @Test
    public void screensSurviveRecreation() throws Exception {
        server.addUser("13800000005", "secret5");
        open(0);
        click(RMap.id.jh_login_btn_forget_pwd);
        type(RMap.id.jh_reset_edit_text_reset_pwd, "13800000005");
        click(RMap.id.jh_reset_btn_reset_pwd);
        await(() -> screen.findViewById(RMap.id.jh_enter_sms_code_edit) != null);
        type(RMap.id.jh_enter_sms_code_edit, server.sentCode("13800000005"));
        click(RMap.id.jh_enter_sms_code_btn);
        await(() -> screen.findViewById(RMap.id.jh_new_password_edit) != null);
        recreate();

        // Finding the sign-up button shows that the recreated screen is back at login, not at the
        // new password step.
        click(RMap.id.jh_login_btn_sign_up);
        type(RMap.id.jh_sign_up_user_name, "13900000005");
        type(RMap.id.jh_sign_up_password, "pass123");
        type(RMap.id.jh_sign_up_retype_password, "pass123");
        click(RMap.id.jh_sign_up_btn_comfirm);
        await(() -> screen.findViewById(RMap.id.jh_sign_up_enter_sms_code_edit) != null);
        recreate();
        // Recreating on the sign-up code step also returns to the login screen.
        assertNotNull(screen.findViewById(RMap.id.jh_login_btn_login));
    }
}
