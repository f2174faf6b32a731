package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

import java.util.List;

/**
 * Adds a bookmark built from the chosen label and target, only after the pro unlock.
 */
final class AddShortcutClickListener implements DialogInterface.OnClickListener {
    final LaunchIconBar bar;
    private final List labels;
    private final List targets;

    AddShortcutClickListener(LaunchIconBar launchIconBar, List list, List list2) {
        this.bar = launchIconBar;
        this.labels = list;
        this.targets = list2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (!this.bar.proUnlocked) {
            LaunchIconBar.showWidgetUpgradeMessage(this.bar);
            return;
        }
        // Label and target joined by the separator the panel adapter splits on.
        String str = String.valueOf((String) this.labels.get(i)) + "@-_bSppSS@" + ((String) this.targets.get(i));
        // look for a free id between -2 and -1024
        int i2 = -2;
        while (true) {
            // Takes the first free id counting down from -2; with -2 and -3 taken it picks -4.
            // -1024 is the floor.
            if (i2 <= -1024) {
                i2 = -1024;
                break;
            } else if (!this.bar.widgetIds.contains(Integer.valueOf(i2))) {
                break;
            } else {
                i2--;
            }
        }
        // Bookmarks are appended, while fixed entries go to the front.
        this.bar.widgetIds.add(Integer.valueOf(i2));
        this.bar.itemMap.put(i2, str);
        this.bar.saveWidgetIds();
        if (this.bar.batchAdapter != null) {
            this.bar.batchAdapter.notifyDataSetChanged();
        }
    }
}
