/*
 * Dialog handler that deletes the widget at a fixed index. It releases the id through helper,
 * removes it from widgetIds, refreshes the batch list and saves the ids.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class DeleteItemClickListener implements DialogInterface.OnClickListener {

	private final int index;

	DeleteItemClickListener(LaunchIconBar bar, int index) {
		this.bar = bar;

		this.index = index;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int which) {
		LaunchIconBar.clearDialogShowing(bar);

		bar.helper.deleteAppWidgetId(bar.widgetIds.get(index));
		// The id is read before removal because it is gone afterwards; with an int argument,
		// remove deletes by position.
		bar.widgetIds.remove(index);

		bar.batchAdapter.notifyDataSetChanged();
		bar.saveWidgetIds();
	}

}
