/*
 * Dialog button handler that saves the shortcut and widget lists, then switches the bar to the
 * stored mode and redraws the tabs without reloading items.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class SetModeRefreshClickListener implements DialogInterface.OnClickListener {
	SetModeRefreshClickListener(LaunchIconBar bar, int mode) {
		this.bar = bar;

		this.mode = mode;
	}

	final LaunchIconBar bar;

	private final int mode;

	public final void onClick(final DialogInterface dialog, final int which) {
		LaunchIconBar.clearDialogShowing(bar);

		dialog.dismiss();

		// Saving comes before the mode change, so the lists written are the ones edited under the
		// previous tab.
		LaunchIconBar.saveShortcutList(bar);
		LaunchIconBar.saveWidgetList(bar);

		bar.mode = mode;
		bar.refreshTabs();
	}
}
