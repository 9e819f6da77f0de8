/*
 * Handles PayHelper.createOrder for a 2324 payment. A created order is reported at once with key
 * 2001 and its id, then the channel's recharge starts the in-SDK payment with the same bundle and
 * listener. A null id or a failed order gives a toast and CODE_PAY_FAILED. On success the listener
 * can therefore receive onSuccess twice: 2001 now and 2002 later from Recharge2324Callback.
 */
package cn.welleno.sdk.game2324;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.gosdk.callback.PayCallback;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class Pay2324Callback implements PayCallback {
    final Game2324Channel owner;
    private final ResultListener listener;
    private final Context context;
    private final PayInfo payInfo;

    Pay2324Callback(Game2324Channel game2324Channel, ResultListener resultListener, Context context, PayInfo payInfo) {
        owner = game2324Channel;
        this.listener = resultListener;
        this.context = context;
        this.payInfo = payInfo;
    }

    @Override
    public final void onPayFailed(final int i, final String s) {
        SdkLog.toast(context, "支付失败！code= " + i + ",msg=" + s);
        // The SDK's code and message reach only the toast; the listener always gets
        // CODE_PAY_FAILED with a fixed message.
        listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
    }

    @Override
    public final void onOrderCreated(final String s) {
        // A null order id shows a toast and reports the payment as failed (2004).
        if (s != null) {
            final Bundle successBundle = new Bundle();
            // Key 2001 means the order was created; a copy of this bundle with 2002 reports the
            // recharge's success.
            successBundle.putInt("Key", 2001);
            successBundle.putString("UserOrder", s);
            listener.onSuccess(successBundle);
            SdkLog.toast(context, "成功创建订单！订单编号为 " + s);
            // Runs after onSuccess, so the caller holds the 2001 bundle before the recharge
            // starts.
            owner.recharge(payInfo, s, successBundle, listener);
        } else {
            SdkLog.toast(context, "创建订单失败，请稍后重试");
            listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
        }
    }
}
