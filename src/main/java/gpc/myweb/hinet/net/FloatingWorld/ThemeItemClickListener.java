/*
 * Updates a preview image when a list item is clicked. It loads the drawable named "s" plus the
 * list's checked position, so position 3 loads drawable s3.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    private final ListView listView;
    private final ImageView imageView;

    ThemeItemClickListener(MainActivity activity, ListView listView, ImageView imageView) {
        this.activity = activity;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checked position is read from the list rather than from the clicked position
        // argument.
        int selectPos = listView.getCheckedItemPosition();
        // getIdentifier returns 0 when no drawable has that name.
        int id1 = activity.context.getResources().getIdentifier("s" + selectPos, "drawable",
                activity.context.getPackageName());
        imageView.setImageResource(id1);
    }
}
