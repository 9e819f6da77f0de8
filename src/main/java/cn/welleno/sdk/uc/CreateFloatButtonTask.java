/*
 * Runnable that asks UCGameSDK to create its float button on the owner's activity, passing a
 * FloatButtonCallback to receive status reports.
 */
package cn.welleno.sdk.uc;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

final class CreateFloatButtonTask implements Runnable {

    CreateFloatButtonTask(UcSdkAdapter parent) {
        owner = parent;
    }

    @Override
    public final void run() {
	    // Both SDK exceptions are only printed, so a failed creation leaves no button and gives
	    // the caller no signal.
	    try {
	        UCGameSDK.defaultSDK().createFloatButton(owner.activity,
	                        new FloatButtonCallback(this));
	    } catch (UCCallbackListenerNullException e) {
	        e.printStackTrace();
	    } catch (UCFloatButtonCreateException e) {
	        e.printStackTrace();
	    }
    }

    private final UcSdkAdapter owner;
}
