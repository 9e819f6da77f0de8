/*
 * Handles the payment result from the game SDK. Codes -500 and -10 are only logged. Code 0 with
 * order info logs the order id, amount, pay way and pay-way name, then reports success to the
 * owner's listener with Key 2002 and the owner's customInfo as UserOrder. If order info is null on
 * success, it is only logged and the listener is not told.
 */
package cn.welleno.sdk.uc;

import android.os.Bundle;

import cn.welleno.sdk.gosdk.util.SdkLog;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

final class PayCallback implements UCCallbackListener {

    PayCallback(UcSdkAdapter parent) {
        owner = parent;
    }

    private void handlePayResult(int code, OrderInfo orderInfo) {
        switch (code) {
        case -500:
            SdkLog.log(SdkLog.LEVEL_ERROR, "GameSDK_UC", "用户退出充值界面");
            break;
        case -10:
            SdkLog.log(SdkLog.LEVEL_ERROR, "GameSDK_UC", "PAY NO_INIT");
            break;
        case 0:
            SdkLog.log(SdkLog.LEVEL_INFO, "GameSDK_UC", "Pay SUCCESS");
            if (orderInfo != null) {
                String orderId = orderInfo.getOrderId();
                float orderAmount = orderInfo.getOrderAmount();
                int payWay = orderInfo.getPayWay();
                String payWayName = orderInfo.getPayWayName();
                SdkLog.logDebug(SdkLog.LEVEL_INFO, "GameSDK_UC", (new StringBuilder(String.valueOf(orderId)))
                            .append(",").append(orderAmount).append(",").append(payWay).append(",")
                            .append(payWayName).toString());
                Bundle bundle = new Bundle();
                bundle.putInt("Key", 2002);
                // UserOrder is the id CreateOrderCallback stored before startPay, not the SDK
                // order id read above.
                bundle.putString("UserOrder", owner.customInfo);
                owner.listener.onSuccess(bundle);
            } else {
                SdkLog.log(SdkLog.LEVEL_ERROR, "GameSDK_UC", "orderInfo is null");
            }
            break;
        default:
            break;
        }
    }
    public final void callback(int code, Object data) {
        // The cast expects an OrderInfo or null; any other type throws ClassCastException.
        handlePayResult(code, (OrderInfo)data);
    }

    private final UcSdkAdapter owner;
}
