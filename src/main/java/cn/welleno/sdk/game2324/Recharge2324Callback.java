package cn.welleno.sdk.game2324;

import android.os.Bundle;

import cn.welleno.sdk.common.net.PayHelper;

import com.jiubang.game2324.RechargeCallBack;

/**
 * Reports the end of a 2324 recharge on a copy of the bundle made when the order was created.
 */
final class Recharge2324Callback implements RechargeCallBack {
    final Game2324Channel owner;
    private final Bundle bundle;
    private final cn.welleno.api.ResultListener listener;

    Recharge2324Callback(Game2324Channel game2324Channel, Bundle bundle, cn.welleno.api.ResultListener resultListener) {
        owner = game2324Channel;
        this.bundle = bundle;
        this.listener = resultListener;
    }

    @Override
    public final void callback(final String s) {
        // Any non-empty result string counts as success; null or empty is reported as code 2004.
        if (s != null && s.length() > 0) {
            // A copy of the bundle the caller already got with key 2001, so that one keeps its key.
            final Bundle paidBundle = new Bundle(bundle);
            paidBundle.putInt("Key", 2002);
            listener.onSuccess(paidBundle);
        } else listener.onFailure(PayHelper.CODE_PAY_FAILED, "支付异常");
    }
}
