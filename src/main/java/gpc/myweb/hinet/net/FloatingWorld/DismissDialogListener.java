package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

/**
 * Tells the bar the dialog closed, then dismisses it, by its Cancel button or by Back; the button
 * index is ignored.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final LaunchIconBar bar;

    DismissDialogListener(LaunchIconBar launchIconBar) {
        this.bar = launchIconBar;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        LaunchIconBar.clearDialogShowing(this.bar);
        dialogInterface.dismiss();
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
    }
}
