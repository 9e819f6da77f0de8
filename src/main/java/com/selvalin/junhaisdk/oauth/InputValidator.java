/*
 * Provides static checks for account input: user names, passwords and SMS codes.
 * validateUserNameType tries the phone, email, custom and one-click forms in that order and
 * returns the code of the first that matches, or INVALID_NAME.
 */
package com.selvalin.junhaisdk.oauth;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    // local part: letters, digits and single - _ . marks, none of them right before another mark or the @
    private static final String regexEmail = "^(?![-_\\.a-zA-Z0-9]*[-_\\.][-_\\.@])[-_\\.a-zA-Z0-9]*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$";
    /**
     * Six to twelve letters or digits. The lookaheads reject strings made only of digits or only
     * of letters: "abc123" passes, "abcdef" and "123456" fail.
     */
    private static final String regexCustomName = "^(?!\\d+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
    private static final Pattern phoneNumPattern = Pattern
            .compile("^((13[0-9])|(15[^4, 0-9])|(18[0,5-9]))[0-9]{8}$");
    private static final Pattern emailPattern = Pattern.compile(regexEmail);
    private static final Pattern customPattern = Pattern.compile(regexCustomName);
    private static final String TAG = "JUNHAI_VALIDATE";
    /**
     * Return codes of validateUserNameType.
     */
    public static final int INVALID_NAME = -1;
    public static final int PHONE_NUMBER = 1;
    public static final int EMAIL = 2;
    public static final int CUSTOM_NAME = 3;
    public static final int ONE_CLICK = 4;

    public static boolean isNotContainSpace(String userName){
        // Needs at least one character and no whitespace, so an empty string returns false.
        Pattern p = Pattern.compile("^[^\\s]+$");
        Matcher m = p.matcher(userName);
        boolean isValid = m.matches();
        Log.d(TAG, "isNotContainSpace: "+userName+", is "+isValid);
        return isValid;
    }

    /**
     * Order matters when a name fits more than one form. For example "1234567890" is too short for
     * a phone number, has no @, and starts with a digit, so it ends up as ONE_CLICK.
     */
    public static int validateUserNameType(final String userName){
        if(validatePhoneNum(userName)){
            return  PHONE_NUMBER;
        }else if(validateEmail(userName)){
            return EMAIL;
        }else if(validateCustomUserName(userName)){
            return CUSTOM_NAME;
        }else if(validateOneClickName(userName)){
            return ONE_CLICK;
        }else{
            return INVALID_NAME;
        }
    }

    public static boolean validateCustomUserName(final String userName){
        int len = userName.length();

        // The length is checked before taking the first character, so short or empty names return
        // false without calling substring.
        if(len >= 6 && len <=12) {
            String fChar = userName.substring(0,1);
            // Requiring a leading letter rejects names like "1abcde" that the pattern alone would
            // accept; "ab12cd" passes both checks.
            if(Pattern.matches("[a-zA-Z]",fChar)){
                return customPattern.matcher(userName).matches();
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean validateEmail(final String userName) {
        final String atSign = ".*@.*";
        boolean isValid=false;
        // The cheap @ test skips the full email pattern for names without an @.
        if(Pattern.matches(atSign, userName)){
            isValid = emailPattern.matcher(userName).matches();
            Log.d(TAG, "validateEmail: "+userName+", is "+isValid);
        }
        return isValid;
    }

    public static boolean validateOneClickName(final String userName){
        boolean isValid = false;
        // Any 10-character string that Long.parseLong accepts passes, for example "1234567890";
        // anything else is logged and returns false.
        if(userName.length() == 10){
                try{
                    Long.parseLong(userName);
                    isValid = true;
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d(TAG, "validateOneClickName: "+userName+", is not a valid one_click_user name");
                }
        }
        return isValid;
    }

    public static boolean validatePassword(final String password) {
        int len = password.length();
        // Only the length is checked: 6 to 20 characters of any kind, so "abcdef" passes and a
        // 21-character password fails.
        return len >= 6 && len <= 20;
    }

    public static boolean validatePhoneNum(final String phoneNum) {
        if (phoneNum.length() == 11) {
            try{
                // A non-digit first character makes Integer.valueOf throw; the catch turns that
                // into false.
                int begin = Integer.valueOf(phoneNum.substring(0, 1));
                Log.d(TAG, "begin: "+begin);
                if(begin == 1){
                    // Throws for any non-digit in the rest, so "10000000000" passes and
                    // "1000000000a" is rejected.
                    Long.parseLong(phoneNum);
                    return true;
                }
            } catch (Exception e){
                e.printStackTrace();
                Log.d(TAG, "validatePhoneNum: "+phoneNum+", is not number");
            }
        }
        return false;
    }

    public static boolean validateSMSCode(final String smsCode){
        if (smsCode.isEmpty() || smsCode.trim().isEmpty()) {
            return false;
        }
        // Exactly six ASCII digits, so "012345" passes and "12345" or "1234567" fail. Callers trim
        // before calling.
        return Pattern.compile("^([0-9]{6})$").matcher(smsCode).matches();
    }

    public static boolean validateUserName(final String userName){
        // True when any of the four name forms in validateUserNameType matches.
        return validateUserNameType(userName) != INVALID_NAME;
    }
}
