package android.widget;

/**
 * Drop of a DragNDropListView: the item at from is to move to position to.
 */
public interface DropListener {
    void onDrop(int from, int to);
}
