/*
 * A click on a panel row's button asks the bar to confirm deleting the single id at the position
 * captured when the row was bound.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;

final class PanelItemClickListener implements View.OnClickListener {
    final PanelAdapter adapter;
    private final int position;

    PanelItemClickListener(PanelAdapter panelAdapter, int position) {
        this.adapter = panelAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LaunchIconBar.confirmDeleteWidget(this.adapter.bar, this.position);
    }
}
