/*
 * Single click handler for the bar's tab and action buttons, dispatching on which view was
 * clicked. Tab buttons switch bar.mode between 0, 1 and 2 and redraw the tabs. When edits are
 * pending, they open the save dialog for the target mode instead. The action buttons open add
 * dialogs, save all lists and finish, finish without saving, or add every launcher app.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

final class ButtonClickListener implements View.OnClickListener {
	ButtonClickListener(LaunchIconBar bar) {
		this.bar = bar;
	}

	final LaunchIconBar bar;

	public final void onClick(final View v) {
		if (v == bar.widgetTab) {
			if (bar.mode != 2) {
				// needsRefresh marks pending edits, so the switch is handed to the save dialog,
				// which receives the target mode.
				if (bar.needsRefresh) {
					LaunchIconBar.showSaveDialog(bar, 2);
				} else {
					bar.mode = 2;
					bar.refreshTabs();
				}
			}
		} else if (v == bar.launcherTab) {
			if (bar.mode != 0) {
				if (bar.needsRefresh) {
					LaunchIconBar.showSaveDialog(bar, 0);
				} else {
					bar.mode = 0;
					bar.refreshTabs();
				}
			}
		} else if (v == bar.batchTab) {
			if (bar.mode != 1) {
				if (bar.needsRefresh) {
					LaunchIconBar.showSaveDialog(bar, 1);
				} else {
					bar.mode = 1;
					bar.refreshTabs();
				}
			}
		} else if (v == bar.firstButton) {
			// Modes 0 and 2 add apps through a dialog for that mode; mode 1 picks a widget type
			// instead.
			if (bar.mode == 0
					|| bar.mode == 2) {
				LaunchIconBar.showAddAppDialog(bar, bar.mode);
			}
			else if (bar.mode == 1) {
				LaunchIconBar.showWidgetTypeDialog(bar);
			}
		} else if (v == bar.saveButton) {
			// Shortcut list, widget list and widget ids are all saved before finishing, so pending
			// edits are written out first.
			LaunchIconBar.saveShortcutList(bar);
			LaunchIconBar.saveWidgetList(bar);

			bar.saveWidgetIds();

			bar.finish();
		} else if (v == bar.thirdButton) {
			bar.finish();
		} else if (v == bar.addAllButton) {
			if (bar.mode == 0
					|| bar.mode == 2) {
				// Adding all apps runs only when checkProFeature returns true.
				if (bar.checkProFeature()) {
					final Intent intent = new Intent(Intent.ACTION_MAIN, null);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);

					final String pack = bar.context.getPackageName();

					final List<ResolveInfo> list = bar.packageManager
							.queryIntentActivities(intent, 0);

					for (final ResolveInfo info : list) {
						// Entries are keyed as the package name, a comma, then the activity class
						// name, for example com.example,com.example.Main.
						final String label = info.activityInfo.packageName
								+ "," + info.activityInfo.name;
						switch (bar.mode) {
						case 0:
							// Skips entries already in either list and any activity from this
							// app's own package, so the loop adds no duplicate across the two
							// lists.
							if (!bar.shortcutList.contains(label)
									&& !bar.widgetList.contains(label)
									&& !label.startsWith(pack)) {
								bar.shortcutList.add(label);
								LaunchIconBar.markNeedsRefresh(bar);
							}
							break;
						case 2:
							if (!bar.shortcutList.contains(label)
									&& !bar.widgetList.contains(label)
									&& !label.startsWith(pack)) {
								bar.widgetList.add(label);
								LaunchIconBar.markNeedsRefresh(bar);
							}
							break;
						}
					}

					bar.listView.invalidateViews();
				}
			}
			else if (bar.mode == 1) {
				// In mode 1 the add-all button starts adding a widget instead.
				LaunchIconBar.startAddWidget(bar);
			}
		}
	}
}
