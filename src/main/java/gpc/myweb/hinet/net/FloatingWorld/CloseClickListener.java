/*
 * Dialog button handler that only resets the bar's dialog-showing state and dismisses the dialog.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	CloseClickListener(LaunchIconBar bar) {
		this.bar = bar;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int item) {
		LaunchIconBar.clearDialogShowing(bar);

		dialog.dismiss();
	}
}
