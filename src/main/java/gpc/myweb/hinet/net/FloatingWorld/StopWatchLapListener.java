/*
 * On long press, builds and shows a dialog listing the current stopwatch time and every lap,
 * newest first, with buttons to clear the laps, cancel, or copy the text. With no laps, it only
 * consumes the long press.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import gpc.myweb.hinet.net.TaskManager.API_LV_11;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

final class StopWatchLapListener implements View.OnLongClickListener {
	final RService service;
	
	StopWatchLapListener(RService service) {
		this.service = service;
	}

	@Override
	public final boolean onLongClick(View v) {
		if(service.laps.size() > 0) {
			AlertDialog.Builder b_alert_2;
			// API level 11 and above get the builder from API_LV_11; older levels use the plain
			// AlertDialog.Builder.
			if(MyApplication.apiLevel>=11)
				b_alert_2 = new API_LV_11().give_me_dialog(service.context);
			else
				b_alert_2 = new AlertDialog.Builder(service.context);
					
			String sTime;
			SimpleDateFormat format = new SimpleDateFormat("mm:ss:SSS");
			// Formatting a millisecond span as a GMT time makes the pattern read as a duration,
			// e.g. 83456 ms gives 01:23:456. Minutes wrap after an hour.
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			if(service.stopWatchPaused) 
				sTime = format.format(service.pauseTime - service.startTime);
			else
				sTime = format.format(SystemClock.elapsedRealtime() - service.startTime);
			
			// Dropping the last digit shows hundredths, e.g. 01:23:456 becomes 01:23:45.
			sTime = sTime.substring(0, sTime.length() - 1);
			String msg = service.stopWatchRunning ? (service.context.getString(R.string.stop_watch) + " : " + sTime + "\n\n") : "";
			for(int i = service.laps.size() - 1; i >= 0; i--) {
				// The first lap shows its total elapsed time; each later lap shows the time since
				// the previous one.
				if(i == 0) 
					sTime = format.format(service.laps.get(i));
				else {
					long lap = service.laps.get(i) - service.laps.get(i - 1);
					sTime = format.format(lap);
				}
				sTime = sTime.substring(0, sTime.length() - 1);
				// Lap numbers are padded to two digits, so LAP01 through LAP09 are followed by
				// LAP10.
				if(i < 9) {
					msg = msg + "LAP0" + (i + 1) + " : " + sTime + "\n";
				}
				else {
					msg = msg + "LAP" + (i + 1) + " : " + sTime + "\n";
				}
			}
			// Removes the newline left after the last lap line.
			msg = msg.substring(0, msg.length() - 1);
			service.stopWatchDialog = b_alert_2.setTitle(R.string.stop_watch).setCancelable(false)
					.setOnKeyListener(RService.keyListener)
					.setMessage(msg)
					.setNeutralButton(R.string.clear, new StopWatchResetListener(this))
					.setNegativeButton(R.string.cancel, new StopWatchCancelListener(this))
					.setPositiveButton(R.string.copy_clipboard, new ClipboardCopyListener(this, msg))
					.create();
			
			// The system alert window type lets the dialog be shown from the service context,
			// which has no activity window.
			service.stopWatchDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			service.stopWatchDialog.show();
		}
		return true;
	}

}
