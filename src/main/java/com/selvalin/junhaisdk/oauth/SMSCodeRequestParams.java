/*
 * Parameter names and type values for an SMS code request; ResetPwdFragment passes TYPE_RESET.
 */
package com.selvalin.junhaisdk.oauth;

public class SMSCodeRequestParams {

    public static final String PHONE_NUM = "tel_num";
    public static final String TYPE = "type";
    public static final String TYPE_REG = "reg";
    public static final String TYPE_RESET = "reset";
}
