/*
 * Each click moves the stopwatch to the next state: stopped to running, running to paused, and
 * paused to running. The view is then redrawn.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.os.SystemClock;
import android.view.View;

final class StopWatchToggleListener implements View.OnClickListener {
	final RService service;
	
	StopWatchToggleListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		long offset;
		// Starting resets the laps and start time and posts message 200 after 1 ms.
		if(!service.stopWatchRunning) {
			service.stopWatchRunning = true;
			service.stopWatchPaused = false;
			service.startTime = SystemClock.elapsedRealtime();
			service.laps.clear();
			service.handler.sendMessageDelayed(service.handler.obtainMessage(200), 1L);
		} else if(service.stopWatchPaused) {
			service.stopWatchPaused = false;
			// Resuming moves startTime forward by the paused span, so elapsed time leaves out the
			// pause. For example, pausing at 10000 and resuming at 13000 adds 3000.
			offset = SystemClock.elapsedRealtime() - service.pauseTime;
			service.startTime += offset;
			service.handler.sendMessageDelayed(service.handler.obtainMessage(200), 10L);
		} else {
			// Pausing only records the time; no message is posted on this path.
			service.stopWatchPaused = true;
			service.pauseTime = SystemClock.elapsedRealtime();
		}
		service.updateStopWatchView();
	}

}
