/*
 * Clear button of the lap dialog: resets dialogShowing, dismisses the dialog, empties the lap list
 * and redraws the stopwatch. The running timer itself is not stopped.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class StopWatchResetListener implements DialogInterface.OnClickListener {
	final StopWatchLapListener lapListener;
	
	StopWatchResetListener(StopWatchLapListener listener) {
		lapListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		lapListener.service.dialogShowing = false;
		dialog.dismiss();
		lapListener.service.laps.clear();
		lapListener.service.updateStopWatchView();
	}

}
