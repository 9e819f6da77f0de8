package cn.welleno.sdk.wandou;

final class LoginRetry implements Runnable {
    LoginRetry(WandouSdk sdk_1) {
        this.sdk = sdk_1;
    }

    @Override
    public final void run() {
        this.sdk.doLogin();
    }

    final WandouSdk sdk;
}
