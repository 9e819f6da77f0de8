/*
 * Dialog cancel handler that aborts the owner's in-flight httpClient request; when the client is
 * null, cancelling does nothing.
 */
package cn.welleno.sdk.uc;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

    CancelDialogListener(UcSdkAdapter parent) {
        owner = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (owner.httpClient != null) {
            owner.httpClient.cancel();
        }
    }

    private final UcSdkAdapter owner;
}
