package android.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * What MyScrollView and MyScrollView2 share: once the finger has left, it watches the scroll
 * until it stops and then tells the ScrollSettleListener; it hands key events to the
 * ScrollKeyListener.
 */
final class ScrollWatcher implements Runnable {
    private final View view;
    private final boolean horizontal;
    private int lastScroll = -1;
    ScrollSettleListener settleListener;
    ScrollKeyListener keyListener;

    ScrollWatcher(View view, boolean horizontal) {
        this.view = view;
        this.horizontal = horizontal;
    }

    void start() {
        lastScroll = -1;
        view.removeCallbacks(this);
        view.postDelayed(this, 50);
    }

    public void run() {
        int scroll = horizontal ? view.getScrollX() : view.getScrollY();
        if (scroll != lastScroll) {
            lastScroll = scroll;
            view.postDelayed(this, 50);
        } else if (settleListener != null) {
            settleListener.onScrollSettled();
        }
    }

    void key(KeyEvent event) {
        if (keyListener != null) keyListener.onKeyEvent(event);
    }
}
