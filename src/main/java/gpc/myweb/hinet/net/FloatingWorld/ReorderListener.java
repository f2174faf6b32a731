/*
 * Drop handler for drag-to-reorder that passes the start and stop positions to the adapter for the
 * current mode, then redraws the list.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.widget.DropListener;

final class ReorderListener implements DropListener {
	ReorderListener(LaunchIconBar bar) {
		this.bar = bar;
	}

	final LaunchIconBar bar;

	public final void onDrop(int start, int stop) {
		// Exceptions from the adapter are swallowed, so the list is redrawn either way.
		try {
			if (bar.mode == 0)
				bar.launcherAdapter.onDrop(start, stop);
			else if (bar.mode == 1)
				bar.batchAdapter.onDrop(start, stop);
			else if (bar.mode == 2)
				bar.widgetAdapter.onDrop(start, stop);
		} catch (Exception e) {
		}
		bar.listView.invalidateViews();
	}
}
