/*
 * Stand-in for the Alipay SDK (com.alipay.android.app.sdk, not available here). Billing is not
 * real: pay() answers unpaid (resultStatus={6001}, cancelled) for every order, unless a test's own
 * call to setPaid(true) makes it answer paid (9000). The answer carries the order it was given.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    private static volatile boolean paid;

    /** Tests only: make the following payments succeed (true) or be cancelled (false). */
    public static void setPaid(boolean paid) {
        AliPay.paid = paid;
    }

    public AliPay(Activity activity, Handler handler) {
    }

    /** Blocking, called off the main thread; answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
