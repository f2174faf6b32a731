/*
 * A long press on a shortcut row's button vibrates and asks the bar to confirm deleting all
 * entries, passing 1 where the panel list passes 2 and the app list 3.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

final class ShortcutLongClickListener implements View.OnLongClickListener {
    final ShortcutAdapter adapter;

    ShortcutLongClickListener(ShortcutAdapter shortcutAdapter) {
        this.adapter = shortcutAdapter;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TaskManagerUtils.startVibration(this.adapter.bar.context);
        LaunchIconBar.confirmDeleteAll(this.adapter.bar, 1);
        return true;
    }
}
