package gpc.myweb.hinet.net.FloatingWorld;

import android.graphics.Color;
import android.view.View;
import android.widget.DragListener;
import android.widget.LinearLayout;

/**
 * Drag feedback for the reorderable lists: hides the dragged row and marks where it would land.
 */
final class DragHighlighter implements DragListener {
    final LaunchIconBar bar;
    int highlightColor;
    View hoverView;
    int lineColor;

    DragHighlighter(LaunchIconBar launchIconBar) {
        this.bar = launchIconBar;
        this.highlightColor = -804245488;
        this.lineColor = Color.WHITE;
        this.hoverView = null;
    }

    /**
     * Drag start: the source row becomes invisible and the picture that follows the finger is
     * painted with the highlight color.
     */
    @Override // android.widget.DragListener
    public final void onDragStart(View row, View image) {
        row.setVisibility(View.INVISIBLE);
        image.setBackgroundColor(this.highlightColor);
    }

    /**
     * Drag end: clears both marker lines on the last hovered row, then makes the source row
     * visible again.
     */
    @Override // android.widget.DragListener
    public final void onDragEnd(View row) {
        if (this.hoverView != null) {
            LinearLayout bottomLine = (LinearLayout) this.hoverView.findViewById(R.id.bottom_line);
            LinearLayout topLine = (LinearLayout) this.hoverView.findViewById(R.id.top_line);
            bottomLine.setBackgroundColor(Color.TRANSPARENT);
            topLine.setBackgroundColor(Color.TRANSPARENT);
        }
        row.setVisibility(View.VISIBLE);
    }

    /**
     * Hover handler; when both positions are equal, no marker line is drawn.
     */
    @Override // android.widget.DragListener
    public final void onDragOver(View row, int from, int to) {
        // Clear the previous row's markers first, so only one row shows a line at a time.
        if (this.hoverView != null) {
            LinearLayout bottomLine = (LinearLayout) this.hoverView.findViewById(R.id.bottom_line);
            LinearLayout topLine = (LinearLayout) this.hoverView.findViewById(R.id.top_line);
            bottomLine.setBackgroundColor(Color.TRANSPARENT);
            topLine.setBackgroundColor(Color.TRANSPARENT);
        }
        // mark the drop position above or below the hovered row
        if (to < from) {
            ((LinearLayout) row.findViewById(R.id.top_line)).setBackgroundColor(this.lineColor);
        } else if (to > from) {
            ((LinearLayout) row.findViewById(R.id.bottom_line)).setBackgroundColor(this.lineColor);
        }
        // Kept so the next hover or the drop can clear this row's markers.
        this.hoverView = row;
    }
}
