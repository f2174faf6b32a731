/*
 * Dialog button handler that puts a message, fixed when the handler is built, on the system
 * clipboard. It reaches the service through the lap listener passed to its constructor.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class ClipboardCopyListener implements DialogInterface.OnClickListener {
	final StopWatchLapListener lapListener;
	private final String msg;
	
	ClipboardCopyListener(StopWatchLapListener p_this, String msg) {
		lapListener = p_this;
		this.msg = msg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Uses the older text-only ClipboardManager, which takes plain text through setText.
		ClipboardManager cm = (ClipboardManager) lapListener.service.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(msg);
	}

}
