/*
 * Keeps the views of one panel row, looked up once at inflation and kept as the row's tag.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.widget.ImageView;
import android.widget.TextView;

final class PanelViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageView removeButton;
    final PanelAdapter adapter;

    PanelViewHolder(PanelAdapter panelAdapter) {
        this.adapter = panelAdapter;
    }
}
