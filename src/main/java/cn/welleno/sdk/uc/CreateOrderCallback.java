/*
 * Receives the result of order creation. A non-null order id is reported as success to the
 * ResultListener, stored on the owner, and used to start payment. A pay failure or a null id shows
 * a toast and reports failure.
 */
package cn.welleno.sdk.uc;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.gosdk.callback.PayCallback;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class CreateOrderCallback implements PayCallback {

    CreateOrderCallback(UcSdkAdapter parent, ResultListener listener, Context context) {
        owner = parent;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onPayFailed(int failCode, String errorMsg) {
        SdkLog.showToast(context, (new StringBuilder("支付失败！code= ")).append(failCode).append(",msg=").append(errorMsg).toString());
        // The toast shows the raw code and message, but the listener always gets the same fixed
        // failure code and text.
        listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
    }

    @Override
    public final void onOrderCreated(String orderId) {
        // A null id shows a toast and reports the payment as failed (2004).
        if (orderId != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("Key", 2001);
            bundle.putString("UserOrder", orderId);
            listener.onSuccess(bundle);
            SdkLog.showToast(context, (new StringBuilder("成功创建订单！订单编号为 ")).append(orderId).toString());
            // customInfo must be set before startPay, because PayCallback later returns this same
            // id as UserOrder in its success bundle.
            owner.customInfo = orderId;
            owner.startPay();
        } else {
            SdkLog.showToast(context, "创建订单失败，请稍后重试");
            listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
        }
    }

    private final ResultListener listener;
    private final Context context;
    private final UcSdkAdapter owner;
}
