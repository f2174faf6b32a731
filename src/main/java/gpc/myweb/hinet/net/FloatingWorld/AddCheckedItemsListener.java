/*
 * Dialog OK handler that copies each checked entry of a multi-choice list into the bar's shortcut
 * or widget list. The mode picks the list, and the bar's list view is redrawn when at least one
 * entry was checked.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.util.List;

final class AddCheckedItemsListener implements DialogInterface.OnClickListener {

	private final List items;
	private final int mode;

	AddCheckedItemsListener(LaunchIconBar bar, List items, int mode) {
		this.bar = bar;

		this.items = items;
		this.mode = mode;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int which) {
		LaunchIconBar.clearDialogShowing(bar);

		final ListView lv = ((AlertDialog) dialog).getListView();

		boolean added = false;

		for (int i = 0; i < items.size(); i++) {
			if (lv.getCheckedItemPositions().get(i)) {
				added = true;

				final String label = ((AppInfo) items.get(i)).packageName;
				final int count = bar.shortcutList.size() + bar.widgetList.size();

				// Without the pro unlock, entries stop being added once shortcuts and widgets
				// together reach 5; for example, 3 shortcuts plus 2 widgets blocks every further
				// checked item.
				if (bar.proUnlocked || count < 5) {
					// Mode 0 inserts at the front of shortcutList and mode 2 at the front of
					// widgetList; any other mode adds nothing but still marks the bar for refresh.
					if (mode == 0)
						bar.shortcutList.add(0, label);
					else if (mode == 2)
						bar.widgetList.add(0, label);

					LaunchIconBar.markNeedsRefresh(bar);
				}
			}
		}

		if (added)
			bar.listView.invalidateViews();
	}

}
