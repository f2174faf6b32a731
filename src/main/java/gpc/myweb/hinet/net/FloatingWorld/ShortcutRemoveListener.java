/*
 * Drops the shortcut at the position captured when its row was bound and marks the bar for
 * refresh.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;

final class ShortcutRemoveListener implements View.OnClickListener {
    final ShortcutAdapter adapter;
    private final int position;

    ShortcutRemoveListener(ShortcutAdapter shortcutAdapter, int position) {
        this.adapter = shortcutAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LaunchIconBar.markNeedsRefresh(this.adapter.bar);
        this.adapter.bar.shortcutList.remove(this.position);
        // Redrawing the visible rows makes them bind again against the shorter list.
        this.adapter.bar.listView.invalidateViews();
    }
}
