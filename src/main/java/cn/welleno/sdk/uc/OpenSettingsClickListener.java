/*
 * Dialog button handler that opens the system Settings screen through owner.context, using the
 * android.settings.SETTINGS action. Which button was pressed is ignored.
 */
package cn.welleno.sdk.uc;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    OpenSettingsClickListener(UcSdkAdapter parent) {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.SETTINGS");
        owner.context.startActivity(intent);
    }

    private final UcSdkAdapter owner;
}
