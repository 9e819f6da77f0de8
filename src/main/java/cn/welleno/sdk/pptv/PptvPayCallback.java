/*
 * Handles the result of creating an order with the game server before a PPTV payment. A non-null
 * order id is first reported to the caller as a bundle with Key 2001, then passed to the adapter
 * to open the PPTV pay screen. A null id or a failed request ends in a pay failure on the caller's
 * listener.
 */
package cn.welleno.sdk.pptv;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.gosdk.callback.PayCallback;
import cn.welleno.sdk.gosdk.util.SdkLog;

final class PptvPayCallback implements PayCallback {

	private final Context context;

	private final PayInfo payInfo;

	private final ResultListener listener;

	final PptvSdkAdapter adapter;

	PptvPayCallback(PptvSdkAdapter adapter, ResultListener listener,
                    Context context, PayInfo payInfo) {
		this.adapter = adapter;
		this.listener = listener;
		this.context = context;
		this.payInfo = payInfo;
	}

	@Override
	public void onPayFailed(int errorCode, String errorMsg) {
		SdkLog.toast(context, "支付失败！code= " + errorCode + ",msg=" + errorMsg);
		listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
	}

	@Override
	public void onOrderCreated(String order) {
		if (order != null) {
			Bundle payBundle = new Bundle();
			// The same bundle goes on to PptvPayListener, which changes Key to 2002 when the
			// payment succeeds.
			payBundle.putInt("Key", 2001);
			payBundle.putString("UserOrder", order);
			listener.onSuccess(payBundle);
			SdkLog.toast(context, "成功创建订单！订单编号为 " + order);
			// 调用PPTV SDK 支付接口
			adapter.startPayActivity(payInfo, order, payBundle, listener);
		} else {
			SdkLog.toast(context, "创建订单失败，请稍后重试");
			listener.onFailure(PayHelper.CODE_PAY_FAILED, "用户未完成支付操作");
		}
	}

}
