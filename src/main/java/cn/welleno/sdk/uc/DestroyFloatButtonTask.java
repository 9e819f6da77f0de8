/*
 * Runnable that removes the game SDK float button from the owner's activity; it is the counterpart
 * of CreateFloatButtonTask.
 */
package cn.welleno.sdk.uc;

import cn.uc.gamesdk.UCGameSDK;

final class DestroyFloatButtonTask implements Runnable {

    DestroyFloatButtonTask(UcSdkAdapter parent) {
        owner = parent;
    }
    @Override
    public final void run() {
		UCGameSDK.defaultSDK().destoryFloatButton(owner.activity);
    }

    private final UcSdkAdapter owner;
}
