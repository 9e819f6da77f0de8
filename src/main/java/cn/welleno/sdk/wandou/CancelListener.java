/*
 * Cancels the running HTTP request of its WandouSdk when the progress dialog is cancelled, and
 * does nothing if no client has been created yet.
 */
package cn.welleno.sdk.wandou;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnCancelListener {
    CancelListener(WandouSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        if (this.sdk.httpClient != null) {
            this.sdk.httpClient.cancel();
        }
    }

    final WandouSdk sdk;
}
