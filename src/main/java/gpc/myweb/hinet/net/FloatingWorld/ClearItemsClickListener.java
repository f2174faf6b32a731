package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class ClearItemsClickListener implements DialogInterface.OnClickListener {

	private final int mode;

	ClearItemsClickListener(LaunchIconBar bar, int mode) {
		this.bar = bar;

		this.mode = mode;
	}

	final LaunchIconBar bar;

	public final void onClick(final DialogInterface dialog, final int which) {
		LaunchIconBar.clearDialogShowing(bar);

		// These mode codes are 1, 2 and 3. Mode 2 releases each widget id through helper, then
		// empties the id list and saves it.
		if (mode == 2) {
			for (final int id : bar.widgetIds) {
				bar.helper.deleteAppWidgetId(id);
			}
			bar.widgetIds.clear();

			bar.batchAdapter.notifyDataSetChanged();
			bar.saveWidgetIds();
		} else if (mode == 1) {
			// Mode 1 clears shortcuts and mode 3 clears widget entries; both persist and redraw.
			bar.shortcutList.clear();
			LaunchIconBar.markNeedsRefresh(bar);

			bar.listView.invalidateViews();
		} else if (mode == 3) {
			bar.widgetList.clear();
			LaunchIconBar.markNeedsRefresh(bar);

			bar.listView.invalidateViews();
		}
	}

}
