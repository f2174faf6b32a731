package android.widget;

import android.view.View;

/**
 * Drag feedback of a DragNDropListView.
 */
public interface DragListener {
    /** A drag starts: row is the dragged row, image the picture of it that follows the finger. */
    void onDragStart(View row, View image);

    /** The finger hovers over row, which stands at position to; the drag came from position from. */
    void onDragOver(View row, int from, int to);

    /** The drag of row ends. */
    void onDragEnd(View row);
}
