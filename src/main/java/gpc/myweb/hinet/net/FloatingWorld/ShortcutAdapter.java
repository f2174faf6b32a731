/*
 * Feeds the bar's shortcut list into a drag-and-drop list view. Each entry string names an
 * activity, and its row shows the activity's label and icon with the package as subtitle. Rows are
 * reordered by dragging the icon, removed one by one with the row's button, or all together after
 * a long press on it; reorders and removals mark the bar for refresh.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DragNDropListView;
import android.widget.DropListener;
import android.widget.ImageView;
import android.widget.TextView;

final class ShortcutAdapter extends BaseAdapter implements DropListener {
    final LaunchIconBar bar;
    private LayoutInflater inflater;

    public ShortcutAdapter(LaunchIconBar launchIconBar, Context context) {
        this.bar = launchIconBar;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final int getCount() {
        return this.bar.shortcutList.size();
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final Object getItem(int position) {
        return this.bar.shortcutList.get(position);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ImageView imageView;
        ShortcutViewHolder shortcutViewHolder;
        if (view == null) {
            // Drag handle registration and the view lookups run only when a row is inflated; a
            // recycled row brings its holder in the tag.
            view = this.inflater.inflate(R.layout.icon_panel, null);
            shortcutViewHolder = new ShortcutViewHolder(this);
            shortcutViewHolder.title = (TextView) view.findViewById(R.id.textView1);
            shortcutViewHolder.subtitle = (TextView) view.findViewById(R.id.textView2);
            shortcutViewHolder.removeButton = (ImageView) view.findViewById(R.id.imageButton3);
            shortcutViewHolder.icon = (ImageView) view.findViewById(R.id.iv1);
            imageView = shortcutViewHolder.icon;
            ((DragNDropListView) this.bar.listView).addDragHandle(imageView);
            view.setTag(shortcutViewHolder);
        } else {
            shortcutViewHolder = (ShortcutViewHolder) view.getTag();
            imageView = shortcutViewHolder.icon;
        }
        // entries are stored as "package,activity"
        String[] parts = ((String) this.bar.shortcutList.get(position)).split(",");
        // Without a comma, the entry keeps these placeholders, whose lookup fails and shows them
        // with the default icon. Fields after the second are ignored, so a,b,c yields package a
        // and activity b.
        String packageName = "?";
        String activityName = "?";
        if (parts.length >= 2) {
            packageName = parts[0];
            activityName = parts[1];
        }
        shortcutViewHolder.subtitle.setText(packageName);
        shortcutViewHolder.title.setTextColor(Color.WHITE);
        shortcutViewHolder.subtitle.setTextColor(Color.WHITE);
        // Any failure to resolve the activity, such as a removed app, falls back to the package
        // name as title and the default icon.
        try {
            ActivityInfo activityInfo = this.bar.packageManager.getActivityInfo(new ComponentName(packageName, activityName), 0);
            shortcutViewHolder.title.setText(activityInfo.loadLabel(this.bar.packageManager));
            imageView.setImageDrawable(activityInfo.loadIcon(this.bar.packageManager));
        } catch (Exception e) {
            shortcutViewHolder.title.setText(packageName);
            imageView.setImageResource(R.drawable.icon);
        }
        // Fresh listeners on every bind keep a recycled row's button tied to the position it now
        // shows.
        shortcutViewHolder.removeButton.setOnLongClickListener(new ShortcutLongClickListener(this));
        shortcutViewHolder.removeButton.setOnClickListener(new ShortcutRemoveListener(this, position));
        return view;
    }

    @Override // android.widget.DropListener
    public final void onDrop(int from, int to) {
        // Removal comes first, so to indexes the shortened list: from [A,B,C], moving 0 to 2 gives
        // [B,C] and then [B,C,A].
        if (from != to) {
            String entry = (String) this.bar.shortcutList.get(from);
            this.bar.shortcutList.remove(from);
            this.bar.shortcutList.add(to, entry);
            LaunchIconBar.markNeedsRefresh(this.bar);
        }
    }
}
