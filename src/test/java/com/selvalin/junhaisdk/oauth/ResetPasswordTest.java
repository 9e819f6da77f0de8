/*
 * Walks the password reset flow on the login screen. enterTheSentCode adds a user with password
 * old123, asks for a reset code for that phone and types the code the server recorded as sent.
 * Each test then clicks the confirm button itself.
 */
package com.selvalin.junhaisdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvalin.junhailib.sdklib.RMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordTest extends ScreenTest {

    private void enterTheSentCode(String phone) {
        server.addUser(phone, "old123");
        open(0);
        click(RMap.id.jh_login_btn_forget_pwd);
        type(RMap.id.jh_reset_edit_text_reset_pwd, phone);
        click(RMap.id.jh_reset_btn_reset_pwd);
        await(() -> screen.findViewById(RMap.id.jh_enter_sms_code_edit) != null);
        type(RMap.id.jh_enter_sms_code_edit, server.sentCode(phone));
    }

    @Test
    public void bySmsCodeThenLogsInWithTheNewPassword() throws Exception {
        enterTheSentCode("13700000001");
        click(RMap.id.jh_enter_sms_code_btn);
        await(() -> screen.findViewById(RMap.id.jh_new_password_edit) != null);
        type(RMap.id.jh_new_password_edit, "new456");
        type(RMap.id.jh_new_password_retype_edit, "new456");
        click(RMap.id.jh_new_password_btn_comfirm);
        await(() -> !results.isEmpty());
        assertNull(errors.get(0));
        assertEquals(1, results.get(0).getInt("ret"));

        // The old password must now fail; this lambda adds only to results, so errors keeps its
        // single entry.
        JHUser.loginInBackground("13700000001", "old123", false, (e, result) -> results.add(result));
        await(() -> results.size() == 2);
        assertEquals("密码错误!", results.get(1).getString("msg"));
    }

    @Test
    public void codeCheckAnsweredWithAnErrorPageIsShown() throws Exception {
        enterTheSentCode("13700000002");
        // The code check is answered with a 502 error page, and the screen shows the network error
        // toast 网络出错.
        server.errorPage("/user/checkCode", "502 Bad Gateway");
        click(RMap.id.jh_enter_sms_code_btn);
        await(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
    }
}
