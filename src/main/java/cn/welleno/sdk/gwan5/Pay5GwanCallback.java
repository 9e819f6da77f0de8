/*
 * Handles PayHelper.createOrder for a 5Gwan payment. A non-null order id goes to the listener with
 * key 2001 and a toast. Then, if the channel has an FGwan object, FGwan pay starts with the
 * product name, the amount, the order id and a server id, and its result goes to
 * Pay5GwanResultCallback. A reported order failure toasts the SDK's code and message but gives the
 * listener only CODE_PAY_FAILED.
 */
package cn.welleno.sdk.gwan5;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.gosdk.callback.PayCallback;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class Pay5GwanCallback implements PayCallback {
    final Game5GwanChannel owner;
    private final cn.welleno.api.ResultListener listener;
    private final Context context;
    private final PayInfo payInfo;

    Pay5GwanCallback(Game5GwanChannel game5GwanChannel, cn.welleno.api.ResultListener resultListener, Context context, PayInfo payInfo) {
        owner = game5GwanChannel;
        this.listener = resultListener;
        this.context = context;
        this.payInfo = payInfo;
    }

    @Override
    public final void onPayFailed(final int i, final String s) {
        SdkLog.toast(context, "支付失败！code= " + i + ",msg=" + s);
        listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
    }

    @Override
    public final void onOrderCreated(final String s) {
        if (s != null) {
            final Bundle successBundle = new Bundle();
            successBundle.putInt("Key", 2001);
            successBundle.putString("UserOrder", s);
            listener.onSuccess(successBundle);
            SdkLog.toast(context, "成功创建订单！订单编号为 " + s);
            if (owner.fgwanSdk != null) {
                // The amount reaches FGwan pay through intValue, which drops any fraction, so 6.5
                // is sent as 6.
                owner.fgwanSdk.setCurrentContext(context);
                // server id is "S" plus the zone name, "S1" before role data was submitted
                owner.fgwanSdk.pay(payInfo.getProductName(), payInfo.getAmount().intValue(), s, owner.userInfo == null ? "S1" : "S" + owner.userInfo.getZoneName(), new Pay5GwanResultCallback(this, s, listener, context));
            }
        }
    }
}
