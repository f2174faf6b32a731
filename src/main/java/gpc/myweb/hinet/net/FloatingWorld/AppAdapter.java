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

/**
 * Backs the reorderable app list; each entry holds a package and an activity separated by a comma.
 */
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
    public final Object getItem(int i) {
        return this.bar.widgetList.get(i);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        AppViewHolder appViewHolder;
        // The icon becomes a drag handle only on inflation, so recycled rows are not registered
        // twice.
        if (view == null) {
            View viewInflate = this.inflater.inflate(R.layout.icon_panel, (ViewGroup) null);
            AppViewHolder appViewHolder2 = new AppViewHolder(this);
            appViewHolder2.title = (TextView) viewInflate.findViewById(R.id.textView1);
            appViewHolder2.subtitle = (TextView) viewInflate.findViewById(R.id.textView2);
            appViewHolder2.removeButton = (ImageView) viewInflate.findViewById(R.id.imageButton3);
            appViewHolder2.icon = (ImageView) viewInflate.findViewById(R.id.iv1);
            ImageView imageView2 = appViewHolder2.icon;
            ((DragNDropListView) this.bar.listView).addDragHandle(imageView2);
            viewInflate.setTag(appViewHolder2);
            imageView = imageView2;
            appViewHolder = appViewHolder2;
            view = viewInflate;
        } else {
            appViewHolder = (AppViewHolder) view.getTag();
            imageView = appViewHolder.icon;
        }
        // entries are stored as "package,activity"
        String[] strArrSplit = ((String) this.bar.widgetList.get(i)).split(",");
        String str = "?";
        String str2 = "?";
        // Fewer than two parts leaves both as "?", which the activity lookup then rejects.
        if (strArrSplit.length >= 2) {
            str = strArrSplit[0];
            str2 = strArrSplit[1];
        }
        appViewHolder.subtitle.setText(str);
        appViewHolder.title.setTextColor(Color.WHITE);
        appViewHolder.subtitle.setTextColor(Color.WHITE);
        try {
            ActivityInfo activityInfo = this.bar.packageManager.getActivityInfo(new ComponentName(str, str2), 0);
            appViewHolder.title.setText(activityInfo.loadLabel(this.bar.packageManager));
            imageView.setImageDrawable(activityInfo.loadIcon(this.bar.packageManager));
        } catch (Exception e) {
            appViewHolder.title.setText(str);
            imageView.setImageResource(R.drawable.icon);
        }
        // New listeners on each bind keep the remove position in step with the row.
        appViewHolder.removeButton.setOnLongClickListener(new AppLongClickListener(this));
        appViewHolder.removeButton.setOnClickListener(new AppRemoveListener(this, i));
        return view;
    }

    @Override // android.widget.DropListener
    public final void onDrop(int i, int i2) {
        if (i != i2) {
            String str = (String) this.bar.widgetList.get(i);
            this.bar.widgetList.remove(i);
            this.bar.widgetList.add(i2, str);
            LaunchIconBar.markNeedsRefresh(this.bar);
        }
    }
}
