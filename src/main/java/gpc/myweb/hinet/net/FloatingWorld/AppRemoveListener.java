/*
 * Removes the app entry at the position bound into this listener and marks the bar for refresh.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;

final class AppRemoveListener implements View.OnClickListener {
    final AppAdapter adapter;
    private final int position;

    AppRemoveListener(AppAdapter appAdapter, int position) {
        this.adapter = appAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LaunchIconBar.markNeedsRefresh(this.adapter.bar);
        this.adapter.bar.widgetList.remove(this.position);
        // Redraws the visible rows so they bind again against the shortened list.
        this.adapter.bar.listView.invalidateViews();
    }
}
