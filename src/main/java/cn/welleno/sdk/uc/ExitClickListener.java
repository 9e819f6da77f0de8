/*
 * Dialog button handler that ends the whole process with System.exit(0), whichever dialog or
 * button fires it.
 */
package cn.welleno.sdk.uc;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

    ExitClickListener(UcSdkAdapter parent) {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }

    private final UcSdkAdapter owner;
}
