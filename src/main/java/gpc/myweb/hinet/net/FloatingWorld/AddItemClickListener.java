/*
 * Handles a choice in the bar's add-item list by its index. Indexes 0, 2 and 3 each put one
 * reserved negative id at the front of the bar's id list, index 1 opens the system widget picker,
 * and index 4 opens the URL dialog. After a list change the ids are saved, and the panel adapter,
 * when one exists, is told to redraw.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.content.Intent;

final class AddItemClickListener implements DialogInterface.OnClickListener {
    final LaunchIconBar bar;

    AddItemClickListener(LaunchIconBar launchIconBar) {
        this.bar = launchIconBar;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            // The contains check keeps each reserved id in the list at most once; picking it again
            // does nothing, not even a save.
            if (!this.bar.widgetIds.contains(-2049)) {
                this.bar.widgetIds.add(0, -2049);
                this.bar.saveWidgetIds();
                if (this.bar.batchAdapter != null) {
                    this.bar.batchAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            return;
        }
        if (which == 1) {
            // A fresh id is taken from the host before the picker opens, and the picker's result
            // comes back to the bar with request code 1.
            int appWidgetId = this.bar.helper.allocateAppWidgetId();
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_PICK");
            intent.putExtra("appWidgetId", appWidgetId);
            this.bar.startActivityForResult(intent, 1);
            return;
        }
        if (which == 2) {
            if (!this.bar.widgetIds.contains(-2048)) {
                this.bar.widgetIds.add(0, -2048);
                this.bar.saveWidgetIds();
                if (this.bar.batchAdapter != null) {
                    this.bar.batchAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            return;
        }
        if (which == 3) {
            if (!this.bar.widgetIds.contains(-2051)) {
                this.bar.widgetIds.add(0, -2051);
                this.bar.saveWidgetIds();
                if (this.bar.batchAdapter != null) {
                    this.bar.batchAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            return;
        }
        if (which == 4) {
            this.bar.showAddUrlDialog();
        }
    }
}
