/*
 * Handles the order-creation result from PayHelper. With an order number, it reports the number to
 * the listener (Key 2001), stores it as the SDK's orderId, and starts Wandou payment. It then
 * reports again with Key 2002. A null number, or a reported payment failure, ends in
 * CODE_PAY_FAILED.
 */
package cn.welleno.sdk.wandou;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class PayCallback implements cn.welleno.sdk.gosdk.callback.PayCallback {
    PayCallback(WandouSdk sdk, ResultListener resultlistener, PayInfo payinfo) {
        this.sdk = sdk;
        this.listener = resultlistener;
        this.payInfo = payinfo;
    }

    @Override
    public final void onPayFailed(int errCode, String msg) {
        SdkLog.showMessage(this.sdk.context, "支付失败！code= " + errCode + ",msg=" + msg);
        this.listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
    }

    @Override
    public final void onOrderCreated(String orderNumber) {
        if (orderNumber != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("Key", 2001);
            bundle.putString("UserOrder", orderNumber);
            this.listener.onSuccess(bundle);
            this.sdk.orderId = orderNumber;
            SdkLog.showMessage(this.sdk.context, "成功创建订单！订单编号为 " + orderNumber);
            // The amount times 100, truncated to a long: 6.0 gives 600, and 0.015 gives 1.
            long payPrice =  (long)(this.payInfo.getAmount() * 100d);
            String payInfoName = this.payInfo.getProductName();
            // For these three product names, the name is prefixed with the integer part of the
            // amount times 10: amount 6.0 with "钻石" becomes "60钻石".
            if (payInfoName.equals("元宝") || payInfoName.equals("钻石") || payInfoName.equals("水晶")) {
                int num = this.payInfo.getAmount().intValue() * 10;
                payInfoName = num + payInfoName;
            }
            WandouSdk.wandouApi.pay((Activity) this.sdk.context, payInfoName, payPrice, orderNumber);
            // The copy keeps UserOrder and replaces Key with 2002, so the bundle already handed to
            // the listener is not changed.
            bundle = new Bundle(bundle);
            bundle.putInt("Key", 2002);
            this.listener.onSuccess(bundle);
        } else {
            SdkLog.showMessage(this.sdk.context, "创建订单失败，请稍后重试");
            this.listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
        }
    }

    private final PayInfo payInfo;
    final WandouSdk sdk;
    private final ResultListener listener;
}
