/*
 * A long press on a panel row's button vibrates and asks the bar to confirm deleting all entries,
 * passing 2 where the shortcut list passes 1 and the app list 3.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

final class PanelLongClickListener implements View.OnLongClickListener {
    final PanelAdapter adapter;

    PanelLongClickListener(PanelAdapter panelAdapter) {
        this.adapter = panelAdapter;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TaskManagerUtils.startVibration(this.adapter.bar.context);
        LaunchIconBar.confirmDeleteAll(this.adapter.bar, 2);
        return true;
    }
}
