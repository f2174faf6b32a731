/*
 * Cancel handler that clears dialog state and dismisses the dialog. It then switches the bar to
 * the stored mode, reloads launcher and widget items, and redraws the tabs.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class RestoreModeCancelListener implements DialogInterface.OnCancelListener {

	private final int mode;

	RestoreModeCancelListener(LaunchIconBar bar, int mode) {
		this.bar = bar;

		this.mode = mode;
	}

	final LaunchIconBar bar;

	public final void onCancel(DialogInterface dialog) {
		LaunchIconBar.clearDialogShowing(bar);

		dialog.dismiss();

		// The mode is set before the reloads and refreshTabs, so each of them sees the new mode.
		bar.mode = mode;
		bar.loadLauncherItems();
		bar.loadWidgetItems();
		bar.refreshTabs();
	}

}
