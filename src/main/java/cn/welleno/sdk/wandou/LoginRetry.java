/*
 * Reruns WandouSdk.doLogin, posted to the UI thread after a login attempt throws on another
 * thread.
 */
package cn.welleno.sdk.wandou;

final class LoginRetry implements Runnable {
    LoginRetry(WandouSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        this.sdk.doLogin();
    }

    final WandouSdk sdk;
}
