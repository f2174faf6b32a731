/*
 * Holds the views of one shortcut row, looked up once when the row is inflated and kept as its
 * tag.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.widget.ImageView;
import android.widget.TextView;

final class ShortcutViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageView removeButton;
    final ShortcutAdapter adapter;

    ShortcutViewHolder(ShortcutAdapter shortcutAdapter) {
        this.adapter = shortcutAdapter;
    }
}
