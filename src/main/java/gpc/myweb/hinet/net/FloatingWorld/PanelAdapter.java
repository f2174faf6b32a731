/*
 * Feeds the bar's list of integer ids into the drag-and-drop panel list, drawing each id by its
 * kind. Three reserved ids each get a fixed title, subtitle and icon. Ids from -2 to -1024 are
 * bookmarks whose text comes from the bar's item map. Every other id is treated as a hosted app
 * widget and described through the widget manager and package manager. Rows are reordered by
 * dragging the icon; a click on the row's button asks the bar to confirm deleting that one id, and
 * a long press asks to confirm deleting all.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DragNDropListView;
import android.widget.DropListener;
import android.widget.ImageView;
import android.widget.TextView;

final class PanelAdapter extends BaseAdapter implements DropListener {
    final LaunchIconBar bar;
    private LayoutInflater inflater;

    public PanelAdapter(LaunchIconBar launchIconBar, Context context) {
        this.bar = launchIconBar;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final int getCount() {
        return this.bar.widgetIds.size();
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final Object getItem(int position) {
        return this.bar.widgetIds.get(position);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ImageView imageView;
        PanelViewHolder panelViewHolder;
        if (view == null) {
            // Drag handle registration and the view lookups run once per inflated row; recycled
            // rows bring their holder in the tag.
            view = this.inflater.inflate(R.layout.icon_panel, null);
            panelViewHolder = new PanelViewHolder(this);
            panelViewHolder.title = (TextView) view.findViewById(R.id.textView1);
            panelViewHolder.subtitle = (TextView) view.findViewById(R.id.textView2);
            panelViewHolder.removeButton = (ImageView) view.findViewById(R.id.imageButton3);
            panelViewHolder.icon = (ImageView) view.findViewById(R.id.iv1);
            imageView = panelViewHolder.icon;
            ((DragNDropListView) this.bar.listView).addDragHandle(imageView);
            view.setTag(panelViewHolder);
        } else {
            panelViewHolder = (PanelViewHolder) view.getTag();
            imageView = panelViewHolder.icon;
        }
        int widgetId = this.bar.widgetIds.get(position);
        // The reserved ids must be matched before the range test below, since all three are under
        // -1024 and would otherwise be drawn as widget ids.
        if (widgetId == -2051) {
            panelViewHolder.title.setText(R.string.gpcsoft_camera1);
            panelViewHolder.subtitle.setText(R.string.gpcsoft_camera2);
            imageView.setImageResource(R.drawable.camera);
            panelViewHolder.title.setTextColor(Color.WHITE);
            panelViewHolder.subtitle.setTextColor(Color.WHITE);
        } else if (widgetId == -2048) {
            panelViewHolder.title.setText(R.string.gpcsoft_stopwatch1);
            panelViewHolder.subtitle.setText(R.string.gpcsoft_stopwatch2);
            imageView.setImageResource(R.drawable.stop_watch);
            panelViewHolder.title.setTextColor(Color.WHITE);
            panelViewHolder.subtitle.setTextColor(Color.WHITE);
        } else if (widgetId == -2049) {
            panelViewHolder.title.setText(R.string.gpcsoft_launcher1);
            panelViewHolder.subtitle.setText(R.string.gpcsoft_launcher2);
            imageView.setImageResource(R.drawable.icon_list);
            panelViewHolder.title.setTextColor(Color.WHITE);
            panelViewHolder.subtitle.setTextColor(Color.WHITE);
        } else {
            // ids from -2 to -1024 are bookmarks, everything else is an app widget id
            if (widgetId >= -1 || widgetId < -1024) {
                // Real widget ids: the title is the provider label, the subtitle the app label
                // with the description in parentheses. An id whose provider is gone has no info
                // and shows the id with the fallback icon.
                AppWidgetProviderInfo appWidgetInfo = this.bar.widgetManager.getAppWidgetInfo(widgetId);
                // With no provider info, the id itself as text becomes the package name. The
                // package lookup below then throws, and the catch shows that text with the default
                // icon.
                String packageName = appWidgetInfo == null ? String.valueOf(widgetId) : appWidgetInfo.provider.getPackageName();
                // The description from the bar's size label helper goes in parentheses after the
                // app label, so an app label Clock and a description d give Clock (d).
                String widgetDescription = appWidgetInfo == null ? "" : LaunchIconBar.sizeLabelFor(this.bar, appWidgetInfo);
                panelViewHolder.title.setText(appWidgetInfo == null ? packageName : appWidgetInfo.label);
                panelViewHolder.title.setTextColor(Color.WHITE);
                panelViewHolder.subtitle.setTextColor(Color.WHITE);
                try {
                    panelViewHolder.subtitle.setText(this.bar.packageManager.getPackageInfo(packageName, 0).applicationInfo.loadLabel(this.bar.packageManager) + " (" + widgetDescription + ")");
                    imageView.setImageDrawable(this.bar.packageManager.getApplicationIcon(packageName));
                } catch (Exception e) {
                    panelViewHolder.subtitle.setText(packageName);
                    imageView.setImageResource(R.drawable.icon);
                }
            } else {
                // Both texts start as the browser string, so a missing map entry or a value
                // without the separator still shows a generic browser row.
                String bookmark = (String) this.bar.itemMap.get(widgetId);
                panelViewHolder.title.setText(R.string.browser);
                panelViewHolder.subtitle.setText(R.string.browser);
                if (bookmark != null) {
                    // The value holds the URL, then the separator, then the title, so u,
                    // separator, t shows t as title and u as subtitle.
                    String[] parts = bookmark.split("@-_bSppSS@");
                    if (parts.length >= 2) {
                        panelViewHolder.title.setText(parts[1]);
                        panelViewHolder.subtitle.setText(parts[0]);
                    }
                }
                imageView.setImageResource(R.drawable.browser);
                panelViewHolder.title.setTextColor(Color.WHITE);
                panelViewHolder.subtitle.setTextColor(Color.WHITE);
            }
        }
        // Listeners are set again on every bind, so a recycled row's button refers to the position
        // it now shows.
        panelViewHolder.removeButton.setOnLongClickListener(new PanelLongClickListener(this));
        panelViewHolder.removeButton.setOnClickListener(new PanelItemClickListener(this, position));
        return view;
    }

    @Override // android.widget.DropListener
    public final void onDrop(int from, int to) {
        // Removal comes first, so to indexes the shortened list: from [A,B,C], a drop from 0 to 2
        // gives [B,C] and then [B,C,A]. A drop onto the same index leaves the order unchanged.
        int widgetId = this.bar.widgetIds.get(from);
        this.bar.widgetIds.remove(from);
        this.bar.widgetIds.add(to, widgetId);
    }
}
