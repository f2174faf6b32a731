/*
 * Hosts one app widget and turns a finger held still for 1.5 seconds into a long click on the
 * host. A down event posts a LongPressRunnable, and moving past the small tolerance, lifting or
 * cancelling removes it and sets the cancelled flag. If the runnable fires and the long click is
 * handled, it sets skipNextTouch, and the next intercepted event is consumed instead of reaching
 * the widget.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;

public final class LongPressHostView extends AppWidgetHostView {
    private int downPosition;
    private int downY;
    private LongPressRunnable pendingLongPress;
    private LayoutInflater inflater;
    /**
     * Both flags are shared with LongPressRunnable, which reads them and sets skipNextTouch.
     */
    boolean skipNextTouch = false;
    boolean cancelled = false;

    public LongPressHostView(Context context) {
        super(context);
        this.downPosition = 0;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override // android.appwidget.AppWidgetHostView, android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // a long press has just fired: consume this event
        if (this.skipNextTouch) {
            this.skipNextTouch = false;
            return true;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downPosition = 0;
                this.cancelled = false;
                this.skipNextTouch = false;
                // One runnable is reused for every press. Recording the attach count at each down
                // lets it refuse to fire if the view was detached and attached again in between.
                if (this.pendingLongPress == null) {
                    this.pendingLongPress = new LongPressRunnable(this);
                }
                this.pendingLongPress.rememberAttachCount();
                postDelayed(this.pendingLongPress, 1500L);
                // Returning false on every action except the skipped one lets the widget's own
                // views keep receiving the gesture.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.cancelled = true;
                this.skipNextTouch = false;
                if (this.pendingLongPress != null) {
                    removeCallbacks(this.pendingLongPress);
                }
                // Only a real lift counts as a click; a cancel just drops the pending long press.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (this.pendingLongPress != null) {
                    // Movement is tracked as x+y and as y. The first move sets the baseline: 30 at
                    // (10,20). Then (13,22) gives 35, which is 5 off, over 4, and cancels; so does
                    // (15,15), whose y is 5 off.
                    int position = (int) (motionEvent.getX() + motionEvent.getY());
                    if (this.downPosition == 0) {
                        this.downPosition = position;
                        this.downY = (int) motionEvent.getY();
                        return false;
                    }
                    if (Math.abs(position - this.downPosition) > 4 || Math.abs((int) motionEvent.getY() - this.downY) > 4) {
                        this.cancelled = true;
                        this.skipNextTouch = false;
                        if (this.pendingLongPress != null) {
                            removeCallbacks(this.pendingLongPress);
                        }
                    }
                }
                return false;
            default:
                return false;
        }
    }

    // Widened to this package so that LongPressRunnable can compare attach counts.
    @Override
    protected final int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override // android.appwidget.AppWidgetHostView
    public final void cancelLongPress() {
        // Also clears the skip flag and the pending runnable, so a cancelled press leaves no late
        // long click behind.
        super.cancelLongPress();
        this.skipNextTouch = false;
        if (this.pendingLongPress != null) {
            removeCallbacks(this.pendingLongPress);
        }
    }
}
