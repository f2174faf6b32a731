/*
 * Closes a dialog from any of its buttons, clearing the bar's dialog-showing state first; the
 * button index is not read.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final LaunchIconBar bar;

    CloseDialogListener(LaunchIconBar launchIconBar) {
        this.bar = launchIconBar;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        LaunchIconBar.clearDialogShowing(this.bar);
        dialogInterface.dismiss();
    }
}
