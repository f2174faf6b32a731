package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

import java.util.List;

/**
 * Adds a bookmark built from the chosen URL and title, only after the pro unlock.
 */
final class AddShortcutClickListener implements DialogInterface.OnClickListener {
    final LaunchIconBar bar;
    private final List urls;
    private final List titles;

    AddShortcutClickListener(LaunchIconBar launchIconBar, List urls, List titles) {
        this.bar = launchIconBar;
        this.urls = urls;
        this.titles = titles;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (!this.bar.proUnlocked) {
            LaunchIconBar.showWidgetUpgradeMessage(this.bar);
            return;
        }
        // URL and title joined by the separator the panel adapter splits on.
        String bookmark = this.urls.get(which) + "@-_bSppSS@" + this.titles.get(which);
        // look for a free id between -2 and -1024
        int id = -2;
        while (true) {
            // Takes the first free id counting down from -2; with -2 and -3 taken it picks -4.
            // -1024 is the floor.
            if (id <= -1024) {
                id = -1024;
                break;
            } else if (!this.bar.widgetIds.contains(id)) {
                break;
            } else {
                id--;
            }
        }
        // Bookmarks are appended, while fixed entries go to the front.
        this.bar.widgetIds.add(id);
        this.bar.itemMap.put(id, bookmark);
        this.bar.saveWidgetIds();
        if (this.bar.batchAdapter != null) {
            this.bar.batchAdapter.notifyDataSetChanged();
        }
    }
}
