/*
 * Lets the user reorder list rows by dragging a registered handle. A press that lands on a handle
 * inside the row under the finger is taken away from the list's children in onInterceptTouchEvent.
 * startDrag then draws that row into a bitmap shown in the overlay. onTouchEvent moves that
 * picture with the finger and tracks the position under it, and on release it removes the picture
 * and reports the move. The drag fields are set in startDrag and cleared on ACTION_UP or
 * ACTION_CANCEL. The DragListener sees start, hover and end; the DropListener sees only a
 * completed drop.
 */
package android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are reordered by dragging their handle: a drag that starts on a registered
 * handle follows the finger and drops the row at the position it is released over.
 */
public class DragNDropListView extends ListView {
    /**
     * Handles are matched by identity and added once; a handle counts only while it lies inside
     * the row under the finger.
     */
    private final List<View> handles = new ArrayList<View>();
    private DropListener dropListener;
    private DragListener dragListener;
    private View draggedRow;
    private ImageView dragImage;
    /**
     * List positions of the drag; both equal the pressed row at start, and to only changes when
     * the finger is over a valid row.
     */
    private int from = INVALID_POSITION;
    private int to = INVALID_POSITION;
    /**
     * Distance from the row's top to the finger at press, so the picture keeps the same point
     * under the finger.
     */
    private int grabY;

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public final void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    /** Registers a row's view as the handle that starts a drag. */
    public final void addDragHandle(View handle) {
        if (!handles.contains(handle)) handles.add(handle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming ACTION_DOWN on a handle routes the rest of the gesture to onTouchEvent instead
        // of the row's children or the list's own scrolling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No drag in progress: normal list behavior.
        if (draggedRow == null) return super.onTouchEvent(ev);
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves the picture so its top becomes y - grabY: with grabY 10, finger at 150 and
                // top 100, it shifts by 40 to top 140.
                dragImage.offsetTopAndBottom(y - grabY - dragImage.getTop());
                int position = pointToPosition((int) ev.getX(), y);
                if (position != INVALID_POSITION) {
                    to = position;
                    // getChildAt takes an index among visible children, hence the first visible
                    // position is subtracted.
                    if (dragListener != null) dragListener.onDragOver(getChildAt(to - getFirstVisiblePosition()), from, to);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View row = draggedRow;
                draggedRow = null;
                getOverlay().remove(dragImage);
                if (dragListener != null) dragListener.onDragEnd(row);
                // Only a release drops; a cancel just ends the drag, and from may equal to when
                // the row never moved.
                if (ev.getAction() == MotionEvent.ACTION_UP && dropListener != null && to != INVALID_POSITION) dropListener.onDrop(from, to);
                break;
        }
        return true;
    }

    private boolean startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) return false;
        View row = getChildAt(position - getFirstVisiblePosition());
        Rect rect = new Rect();
        for (View handle : handles) {
            if (!isAncestorOf(row, handle)) continue;
            handle.getDrawingRect(rect);
            // The handle's rect is in its own coordinates; this maps it into the list's, where x
            // and y were measured.
            offsetDescendantRectToMyCoords(handle, rect);
            if (!rect.contains(x, y)) continue;
            from = position;
            to = position;
            draggedRow = row;
            grabY = y - row.getTop();
            // createBitmap rejects a zero width or height, so an unmeasured row still gets a 1x1
            // bitmap.
            Bitmap picture = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(picture));
            dragImage = new ImageView(getContext());
            dragImage.setImageBitmap(picture);
            dragImage.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
            getOverlay().add(dragImage);
            if (dragListener != null) dragListener.onDragStart(row, dragImage);
            return true;
        }
        return false;
    }

    private static boolean isAncestorOf(View row, View view) {
        // Climbs the parent chain until a parent is not a View, which ends the walk at the window
        // root.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == row) return true;
        }
        return false;
    }
}
