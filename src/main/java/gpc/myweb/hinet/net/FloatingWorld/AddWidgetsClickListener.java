/*
 * Binds every provider the user checked in a multi-choice dialog, adds the resulting widget ids to
 * the bar, then saves and refreshes the list.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;
import android.widget.ListView;

final class AddWidgetsClickListener implements DialogInterface.OnClickListener {
    final LaunchIconBar bar;

    AddWidgetsClickListener(LaunchIconBar launchIconBar) {
        this.bar = launchIconBar;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int widgetId;
        LaunchIconBar.clearDialogShowing(this.bar);
        ListView listView = ((AlertDialog) dialogInterface).getListView();
        for (int position = 0; position < this.bar.providers.size(); position++) {
            // Checked positions line up with the bar's providers list, and a bind result of -1 is
            // skipped. Each success goes to index 0, so checking providers 0 and 2 leaves the
            // widget of provider 2 first.
            if (listView.getCheckedItemPositions().get(position) && (widgetId = this.bar.tester.do_bind_widget((AppWidgetProviderInfo) this.bar.providers.get(position))) != -1) {
                this.bar.widgetIds.add(0, widgetId);
            }
        }
        dialogInterface.dismiss();
        this.bar.saveWidgetIds();
        if (this.bar.batchAdapter != null) {
            this.bar.batchAdapter.notifyDataSetChanged();
        }
    }
}
