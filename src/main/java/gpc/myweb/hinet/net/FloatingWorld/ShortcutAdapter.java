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
 * Backs the reorderable shortcut list; entries are comma-separated component strings.
 */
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
    public final Object getItem(int i) {
        return this.bar.shortcutList.get(i);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final long getItemId(int i) {
        // The position doubles as the id, so ids change whenever entries move.
        return i;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        ShortcutViewHolder shortcutViewHolder;
        // Only freshly inflated rows register their icon as a drag handle; recycled rows keep
        // theirs.
        if (view == null) {
            View viewInflate = this.inflater.inflate(R.layout.icon_panel, (ViewGroup) null);
            ShortcutViewHolder shortcutViewHolder2 = new ShortcutViewHolder(this);
            shortcutViewHolder2.title = (TextView) viewInflate.findViewById(R.id.textView1);
            shortcutViewHolder2.subtitle = (TextView) viewInflate.findViewById(R.id.textView2);
            shortcutViewHolder2.removeButton = (ImageView) viewInflate.findViewById(R.id.imageButton3);
            shortcutViewHolder2.icon = (ImageView) viewInflate.findViewById(R.id.iv1);
            ImageView imageView2 = shortcutViewHolder2.icon;
            ((DragNDropListView) this.bar.listView).addDragHandle(imageView2);
            viewInflate.setTag(shortcutViewHolder2);
            imageView = imageView2;
            shortcutViewHolder = shortcutViewHolder2;
            view = viewInflate;
        } else {
            shortcutViewHolder = (ShortcutViewHolder) view.getTag();
            imageView = shortcutViewHolder.icon;
        }
        // entries are stored as "package,activity"
        String[] strArrSplit = ((String) this.bar.shortcutList.get(i)).split(",");
        String str = "?";
        String str2 = "?";
        // Malformed entries fall back to "?" for both parts, and that lookup then fails into the
        // catch below.
        if (strArrSplit.length >= 2) {
            str = strArrSplit[0];
            str2 = strArrSplit[1];
        }
        shortcutViewHolder.subtitle.setText(str);
        shortcutViewHolder.title.setTextColor(Color.WHITE);
        shortcutViewHolder.subtitle.setTextColor(Color.WHITE);
        try {
            ActivityInfo activityInfo = this.bar.packageManager.getActivityInfo(new ComponentName(str, str2), 0);
            shortcutViewHolder.title.setText(activityInfo.loadLabel(this.bar.packageManager));
            imageView.setImageDrawable(activityInfo.loadIcon(this.bar.packageManager));
        } catch (Exception e) {
            shortcutViewHolder.title.setText(str);
            imageView.setImageResource(R.drawable.icon);
        }
        // Listeners are rebuilt on every bind so the remove button carries this row's current
        // position.
        shortcutViewHolder.removeButton.setOnLongClickListener(new ShortcutLongClickListener(this));
        shortcutViewHolder.removeButton.setOnClickListener(new ShortcutRemoveListener(this, i));
        return view;
    }

    @Override // android.widget.DropListener
    public final void onDrop(int i, int i2) {
        if (i != i2) {
            String str = (String) this.bar.shortcutList.get(i);
            this.bar.shortcutList.remove(i);
            this.bar.shortcutList.add(i2, str);
            LaunchIconBar.markNeedsRefresh(this.bar);
        }
    }
}
