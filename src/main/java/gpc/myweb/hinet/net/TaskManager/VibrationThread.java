/*
 * Plays a 63 ms vibration on its own thread after a 33 ms pause, so the caller never blocks.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.os.Vibrator;

final class VibrationThread extends Thread {
	private final Context context;
	VibrationThread(Context ctx) {
		context=ctx;
	}
	@Override
	public final void run() {
		try {
		    // Any failure, such as a missing vibrator service, is only printed.
		    Thread.sleep(33);
			((Vibrator) context.getSystemService("vibrator")).vibrate(63);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
