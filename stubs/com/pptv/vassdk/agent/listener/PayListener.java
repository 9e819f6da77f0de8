/* Stand-in for the PPTV game SDK (not available here): see PptvVasAgent. How a payment ended. */
package com.pptv.vassdk.agent.listener;

import com.pptv.vassdk.agent.model.PayResult;

public interface PayListener {
	void onPaySuccess(PayResult result);

	void onPayFail(PayResult result);

	void onPayFinish();
}
