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

/**
 * Backs the panel list of integer ids: fixed entries, bookmarks and bound app widgets.
 */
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
    public final Object getItem(int i) {
        return this.bar.widgetIds.get(i);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        PanelViewHolder panelViewHolder;
        // Fresh rows register their icon as a drag handle once; recycled rows reuse the holder
        // from the tag.
        if (view == null) {
            View viewInflate = this.inflater.inflate(R.layout.icon_panel, (ViewGroup) null);
            PanelViewHolder panelViewHolder2 = new PanelViewHolder(this);
            panelViewHolder2.title = (TextView) viewInflate.findViewById(R.id.textView1);
            panelViewHolder2.subtitle = (TextView) viewInflate.findViewById(R.id.textView2);
            panelViewHolder2.removeButton = (ImageView) viewInflate.findViewById(R.id.imageButton3);
            panelViewHolder2.icon = (ImageView) viewInflate.findViewById(R.id.iv1);
            ImageView imageView2 = panelViewHolder2.icon;
            ((DragNDropListView) this.bar.listView).addDragHandle(imageView2);
            viewInflate.setTag(panelViewHolder2);
            imageView = imageView2;
            panelViewHolder = panelViewHolder2;
            view = viewInflate;
        } else {
            panelViewHolder = (PanelViewHolder) view.getTag();
            imageView = panelViewHolder.icon;
        }
        int iIntValue = ((Integer) this.bar.widgetIds.get(i)).intValue();
        // Three fixed negative ids stand for built-in entries: camera, stopwatch and launcher.
        if (iIntValue == -2051) {
            panelViewHolder.title.setText(R.string.gpcsoft_camera1);
            panelViewHolder.subtitle.setText(R.string.gpcsoft_camera2);
            imageView.setImageResource(R.drawable.camera);
            panelViewHolder.title.setTextColor(Color.WHITE);
            panelViewHolder.subtitle.setTextColor(Color.WHITE);
        } else if (iIntValue == -2048) {
            panelViewHolder.title.setText(R.string.gpcsoft_stopwatch1);
            panelViewHolder.subtitle.setText(R.string.gpcsoft_stopwatch2);
            imageView.setImageResource(R.drawable.stop_watch);
            panelViewHolder.title.setTextColor(Color.WHITE);
            panelViewHolder.subtitle.setTextColor(Color.WHITE);
        } else if (iIntValue == -2049) {
            panelViewHolder.title.setText(R.string.gpcsoft_launcher1);
            panelViewHolder.subtitle.setText(R.string.gpcsoft_launcher2);
            imageView.setImageResource(R.drawable.icon_list);
            panelViewHolder.title.setTextColor(Color.WHITE);
            panelViewHolder.subtitle.setTextColor(Color.WHITE);
        } else {
            // ids from -2 to -1024 are bookmarks, everything else is an app widget id
            if (iIntValue >= -1 || iIntValue < -1024) {
                // Real widget ids: the title is the provider label, the subtitle the app label
                // with the description in parentheses. An id whose provider is gone has no info
                // and shows the id with the fallback icon.
                AppWidgetProviderInfo appWidgetInfo = this.bar.widgetManager.getAppWidgetInfo(iIntValue);
                String packageName = appWidgetInfo == null ? String.valueOf(iIntValue) : appWidgetInfo.provider.getPackageName();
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
                // Bookmarks show the browser string until the stored text splits into at least two
                // parts.
                String str2 = (String) this.bar.itemMap.get(iIntValue);
                panelViewHolder.title.setText(R.string.browser);
                panelViewHolder.subtitle.setText(R.string.browser);
                if (str2 != null) {
                    String[] strArrSplit = str2.split("@-_bSppSS@");
                    if (strArrSplit.length >= 2) {
                        // The text after the separator is the title, the text before it the
                        // subtitle.
                        panelViewHolder.title.setText(strArrSplit[1]);
                        panelViewHolder.subtitle.setText(strArrSplit[0]);
                    }
                }
                imageView.setImageResource(R.drawable.browser);
                panelViewHolder.title.setTextColor(Color.WHITE);
                panelViewHolder.subtitle.setTextColor(Color.WHITE);
            }
        }
        // Rebuilt on each bind so the remove button acts on this row's current position.
        panelViewHolder.removeButton.setOnLongClickListener(new PanelLongClickListener(this));
        panelViewHolder.removeButton.setOnClickListener(new PanelItemClickListener(this, i));
        return view;
    }

    @Override // android.widget.DropListener
    public final void onDrop(int i, int i2) {
        int iIntValue = ((Integer) this.bar.widgetIds.get(i)).intValue();
        this.bar.widgetIds.remove(i);
        this.bar.widgetIds.add(i2, Integer.valueOf(iIntValue));
    }
}
