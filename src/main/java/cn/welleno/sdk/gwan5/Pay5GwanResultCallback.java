/*
 * Reports the end of an FGwan payment for one order whose id it keeps. Success sends the listener
 * a fresh bundle with key 2002 and that order id, after the 2001 bundle it already got from
 * Pay5GwanCallback, and the FGwan bundle is not read. Failure toasts FGwan's code and message and
 * reports CODE_PAY_FAILED with a fixed message.
 */
package cn.welleno.sdk.gwan5;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.fivegwan.multisdk.api.ResultListener;

final class Pay5GwanResultCallback implements ResultListener {
    final Pay5GwanCallback owner;
    private final String orderId;
    private final cn.welleno.api.ResultListener listener;
    private final Context context;

    Pay5GwanResultCallback(Pay5GwanCallback pay5GwanCallback, String orderId, cn.welleno.api.ResultListener resultListener, Context context) {
        owner = pay5GwanCallback;
        this.orderId = orderId;
        this.listener = resultListener;
        this.context = context;
    }

    @Override
    public final void onFailture(final int i, final String s) {
        SdkLog.toast(context, "支付失败！code= " + i + ",msg=" + s);
        listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
    }

    @Override
    public final void onSuccess(final Bundle bundle) {

        // The payment is done: key 2002, as in the 2324 flow, with the same order id.
        final Bundle successBundle = new Bundle();
        successBundle.putInt("Key", 2002);
        successBundle.putString("UserOrder", orderId);
        listener.onSuccess(successBundle);
    }
}
