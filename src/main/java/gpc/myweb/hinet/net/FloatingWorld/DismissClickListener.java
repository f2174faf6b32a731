/*
 * Dialog button handler that clears the bar's dialog-showing flag and closes the dialog, nothing
 * more.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(LaunchIconBar bar) {
		this.bar = bar;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int item) {
		LaunchIconBar.clearDialogShowing(bar);

		dialog.dismiss();
	}

}
