/*
 * Dialog handler that clears the bar's dialog-showing state when a button is clicked.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

	private final boolean finishOnClose;

	FinishClickListener(LaunchIconBar bar) {
		this.bar = bar;

		// The constructor sets finishOnClose to false, so clicks leave the bar open.
		finishOnClose = false;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int item) {
		LaunchIconBar.clearDialogShowing(bar);

		if (finishOnClose)
			bar.finish();
	}

}
