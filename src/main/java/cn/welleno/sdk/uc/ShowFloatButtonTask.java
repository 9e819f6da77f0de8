/*
 * Runnable that shows or hides the game SDK float button on the owner's activity, passing 100.0
 * and 50.0 with the visibility flag fixed at construction.
 */
package cn.welleno.sdk.uc;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class ShowFloatButtonTask implements Runnable {

    ShowFloatButtonTask(UcSdkAdapter parent, boolean show) {
        owner = parent;
        visible = show;
    }

    @Override
    public final void run() {
        try {
            UCGameSDK.defaultSDK().showFloatButton(owner.activity, 100.0D,
                            50D, visible);
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    private final boolean visible;
    private final UcSdkAdapter owner;
}
