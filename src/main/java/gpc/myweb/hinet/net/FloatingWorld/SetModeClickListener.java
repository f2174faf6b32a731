/*
 * Dialog button handler that clears dialog state and dismisses the dialog. It switches the bar to
 * the stored mode, reloads launcher and widget items, then redraws the tabs.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class SetModeClickListener implements DialogInterface.OnClickListener {
	SetModeClickListener(LaunchIconBar bar, int mode) {
		this.bar = bar;

		this.mode = mode;
	}

	final LaunchIconBar bar;

	private final int mode;

	public final void onClick(final DialogInterface dialog, final int which) {
		LaunchIconBar.clearDialogShowing(bar);

		dialog.dismiss();

		bar.mode = mode;
		bar.loadLauncherItems();
		bar.loadWidgetItems();
		bar.refreshTabs();
	}
}
