package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

/**
 * Tells the bar the dialog closed, then dismisses it; the button index is ignored.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final LaunchIconBar bar;

    DismissDialogListener(LaunchIconBar launchIconBar) {
        this.bar = launchIconBar;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        LaunchIconBar.clearDialogShowing(this.bar);
        dialogInterface.dismiss();
    }
}
