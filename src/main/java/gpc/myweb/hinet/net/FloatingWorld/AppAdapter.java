/*
 * Feeds the bar's app list into a drag-and-drop list view. Each entry string names an activity,
 * and its row shows that activity's label and icon with the package as subtitle. Rows are
 * reordered by dragging the icon, removed one at a time with the row's button, or all at once
 * after a long press on that button; reorders and removals mark the bar as needing a refresh.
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

final class AppAdapter extends BaseAdapter implements DropListener {
    final LaunchIconBar bar;
    private LayoutInflater inflater;

    public AppAdapter(LaunchIconBar launchIconBar, Context context) {
        this.bar = launchIconBar;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final int getCount() {
        return this.bar.widgetList.size();
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final Object getItem(int position) {
        return this.bar.widgetList.get(position);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ImageView imageView;
        AppViewHolder appViewHolder;
        if (view == null) {
            // Drag handle registration and the view lookups run only when a row is inflated; a
            // recycled row reuses the holder stored in its tag.
            view = this.inflater.inflate(R.layout.icon_panel, null);
            appViewHolder = new AppViewHolder(this);
            appViewHolder.title = (TextView) view.findViewById(R.id.textView1);
            appViewHolder.subtitle = (TextView) view.findViewById(R.id.textView2);
            appViewHolder.removeButton = (ImageView) view.findViewById(R.id.imageButton3);
            appViewHolder.icon = (ImageView) view.findViewById(R.id.iv1);
            imageView = appViewHolder.icon;
            ((DragNDropListView) this.bar.listView).addDragHandle(imageView);
            view.setTag(appViewHolder);
        } else {
            appViewHolder = (AppViewHolder) view.getTag();
            imageView = appViewHolder.icon;
        }
        // entries are stored as "package,activity"
        String[] parts = ((String) this.bar.widgetList.get(position)).split(",");
        // An entry without a comma keeps these placeholders, whose lookup then fails and shows
        // them with the default icon. Fields after the second are ignored, so a,b,c reads as
        // package a and activity b.
        String packageName = "?";
        String activityName = "?";
        if (parts.length >= 2) {
            packageName = parts[0];
            activityName = parts[1];
        }
        appViewHolder.subtitle.setText(packageName);
        appViewHolder.title.setTextColor(Color.WHITE);
        appViewHolder.subtitle.setTextColor(Color.WHITE);
        try {
            // Any failure of this lookup, such as an uninstalled package, falls back to the
            // package name as title and the default icon.
            ActivityInfo activityInfo = this.bar.packageManager.getActivityInfo(new ComponentName(packageName, activityName), 0);
            appViewHolder.title.setText(activityInfo.loadLabel(this.bar.packageManager));
            imageView.setImageDrawable(activityInfo.loadIcon(this.bar.packageManager));
        } catch (Exception e) {
            appViewHolder.title.setText(packageName);
            imageView.setImageResource(R.drawable.icon);
        }
        // Listeners are set again on every bind, so a recycled row's button refers to the position
        // it now shows.
        appViewHolder.removeButton.setOnLongClickListener(new AppLongClickListener(this));
        appViewHolder.removeButton.setOnClickListener(new AppRemoveListener(this, position));
        return view;
    }

    @Override // android.widget.DropListener
    public final void onDrop(int from, int to) {
        // Removal comes first, so to indexes the shortened list: from [A,B,C], a drop from 2 to 0
        // gives [A,B] and then [C,A,B].
        if (from != to) {
            String entry = (String) this.bar.widgetList.get(from);
            this.bar.widgetList.remove(from);
            this.bar.widgetList.add(to, entry);
            LaunchIconBar.markNeedsRefresh(this.bar);
        }
    }
}
