/*
 * Checks InputValidator on sample strings: the user name type reported for a phone number, an
 * email, a custom name and a ten-digit name, names that must fail, the time taken on a long email,
 * and the lengths and characters allowed in passwords and SMS codes.
 */
package com.selvalin.junhaisdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputValidatorTest {

    @Test
    public void userNameTypes() {
        assertEquals(InputValidator.PHONE_NUMBER, InputValidator.validateUserNameType("13800000000"));
        assertEquals(InputValidator.EMAIL, InputValidator.validateUserNameType("a.b-c@mail.example.cn"));
        assertEquals(InputValidator.CUSTOM_NAME, InputValidator.validateUserNameType("player01"));
        assertEquals(InputValidator.ONE_CLICK, InputValidator.validateUserNameType("1234567890"));
        for (String bad : new String[] {"23800000000", "1380000000a", "a@B.com", "player", "01player",
                "player0123456", "123456789", "play er01"}) {
            // The rejected name is the assertion message, so a failure names its input.
            assertFalse(bad, InputValidator.validateUserName(bad));
        }
    }

    @Test
    public void longEmailIsRejectedAtOnce() {
        long start = System.nanoTime();
        // An 800-character local part must be rejected within one second.
        assertFalse(InputValidator.validateEmail("a".repeat(800) + "@Example.com"));
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
    }

    @Test
    public void passwordAndSmsCode() {
        assertTrue(InputValidator.validatePassword("123456"));
        // Passwords of 6 and 20 characters pass; 5 and 21 fail.
        assertTrue(InputValidator.validatePassword("12345678901234567890"));
        assertFalse(InputValidator.validatePassword("12345"));
        assertFalse(InputValidator.validatePassword("123456789012345678901"));
        // An SMS code needs six digits: a leading zero passes, while five digits, a letter or six
        // spaces fail.
        assertTrue(InputValidator.validateSMSCode("012345"));
        assertFalse(InputValidator.validateSMSCode("12345"));
        assertFalse(InputValidator.validateSMSCode("12345a"));
        assertFalse(InputValidator.validateSMSCode("      "));
    }
}
