/*
 * Keeps the views of one app row, found once at inflation and stored as the row's tag.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageView removeButton;
    final AppAdapter adapter;

    AppViewHolder(AppAdapter appAdapter) {
        this.adapter = appAdapter;
    }
}
