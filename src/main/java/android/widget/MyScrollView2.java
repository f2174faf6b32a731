package android.widget;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The panel's horizontal scroll view (scroll mode 1): tells its ScrollSettleListener when a scroll
 * has settled after the finger left it, and hands the key events it gets to its
 * ScrollKeyListener.
 */
public class MyScrollView2 extends HorizontalScrollView {
    private final ScrollWatcher watcher = new ScrollWatcher(this, true);

    public MyScrollView2(Context context) {
        super(context);
    }

    public final void setScrollSettleListener(ScrollSettleListener listener) {
        watcher.settleListener = listener;
    }

    public final void setScrollKeyListener(ScrollKeyListener listener) {
        watcher.keyListener = listener;
    }

    /** The finger left the view: watch the scroll until it stops. */
    public final void watchScroll() {
        watcher.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        watcher.key(event);
        return super.dispatchKeyEvent(event);
    }
}
