/*
 * Receives the Game2324Manager init result code and only logs when it is 1; any other code is
 * ignored.
 */
package cn.welleno.sdk.game2324;

import cn.welleno.sdk.gosdk.util.SdkLog;

import com.jiubang.game2324.InitCallBack;

final class Init2324Callback implements InitCallBack {
    final Game2324Channel owner;

    Init2324Callback(Game2324Channel game2324Channel) {
        owner = game2324Channel;
    }

    @Override
    public final void callback(final int i) {
        if (i == 1) SdkLog.info(Game2324Channel.TAG, "Init 2324 SDK Success!");

    }
}
