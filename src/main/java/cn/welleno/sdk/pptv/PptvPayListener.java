/*
 * Relays the outcome of the PPTV pay screen to the caller's listener, reusing the bundle created
 * with the order so the order id stays in it.
 */
package cn.welleno.sdk.pptv;

import android.os.Bundle;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.net.PayHelper;
import cn.welleno.sdk.gosdk.util.SdkLog;

import com.pptv.vassdk.agent.listener.PayListener;
import com.pptv.vassdk.agent.model.PayResult;

final class PptvPayListener implements PayListener {
	private final ResultListener listener;

	final PptvSdkAdapter adapter;

	private final Bundle bundle;

	PptvPayListener(PptvSdkAdapter adapter, ResultListener listener, Bundle bundle) {
		this.adapter = adapter;
		this.listener = listener;
		this.bundle = bundle;
	}

	@Override
	public void onPaySuccess(PayResult payResult) {
		SdkLog.info(PptvSdkAdapter.TAG, "pptv onPaySuccess:result=" + payResult.getMessage());
		// Overwrites the Key 2001 written at order creation, so the caller can tell a completed
		// payment from a created order.
		bundle.putInt("Key", 2002);
		listener.onSuccess(bundle);
	}

	@Override
	public void onPayFail(PayResult payResult) {
		SdkLog.info(PptvSdkAdapter.TAG, "pptv onPayFail:result=" + payResult.getMessage());
		listener.onFailure(PayHelper.CODE_PAY_FAILED, "支付失败");

	}

	@Override
	public void onPayFinish() {
		SdkLog.info(PptvSdkAdapter.TAG, "pptv onPayFinish");
		// Reports the bundle as it stands, so its Key is 2002 if onPaySuccess ran before and 2001
		// otherwise.
		listener.onSuccess(bundle);

	}

}
