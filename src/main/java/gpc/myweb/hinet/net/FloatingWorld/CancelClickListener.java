/*
 * Dialog button handler that clears the bar's dialog-showing state and dismisses the dialog, with
 * no other effect.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(LaunchIconBar bar) {
		this.bar = bar;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int item) {
		LaunchIconBar.clearDialogShowing(bar);

		dialog.dismiss();
	}
}
