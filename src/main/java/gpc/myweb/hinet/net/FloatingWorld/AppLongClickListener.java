/*
 * A long press on an app row's remove button vibrates and asks the bar to confirm deleting all
 * entries, passing 3 where the shortcut list passes 1 and the panel list 2.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

final class AppLongClickListener implements View.OnLongClickListener {
    final AppAdapter adapter;

    AppLongClickListener(AppAdapter appAdapter) {
        this.adapter = appAdapter;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TaskManagerUtils.startVibration(this.adapter.bar.context);
        LaunchIconBar.confirmDeleteAll(this.adapter.bar, 3);
        return true;
    }
}
