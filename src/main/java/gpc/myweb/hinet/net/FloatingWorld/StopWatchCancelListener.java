/*
 * Cancel button of the lap dialog: clears dialogShowing and dismisses the dialog, leaving the laps
 * and stopwatch timing untouched.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class StopWatchCancelListener implements DialogInterface.OnClickListener {
	final StopWatchLapListener lapListener;
	
	StopWatchCancelListener(StopWatchLapListener listener) {
		lapListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		lapListener.service.dialogShowing = false;
		dialog.dismiss();
	}

}
