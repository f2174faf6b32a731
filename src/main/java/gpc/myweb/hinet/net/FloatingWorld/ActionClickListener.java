/*
 * Dialog button handler that, on any click, asks LaunchIconBar to show its bookmark dialog for the
 * bar it holds.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class ActionClickListener implements DialogInterface.OnClickListener {
	ActionClickListener(LaunchIconBar bar) {
		this.bar = bar;
	}

	final LaunchIconBar bar;

	public final void onClick(final DialogInterface dialog, final int which) {
		LaunchIconBar.showBookmarkDialog(bar);
	}
}
