package android.widget;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The panel's horizontal scroll view (scroll mode 1): tells its g when a scroll has settled after
 * the finger left it, and hands the key events it gets to its f.
 */
public class MyScrollView2 extends HorizontalScrollView {
    private final ScrollWatcher watcher = new ScrollWatcher(this, true);

    public MyScrollView2(Context context) {
        super(context);
    }

    public final void a(g listener) {
        watcher.settleListener = listener;
    }

    public final void a(f listener) {
        watcher.keyListener = listener;
    }

    /** The finger left the view: watch the scroll until it stops. */
    public final void a() {
        watcher.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        watcher.key(event);
        return super.dispatchKeyEvent(event);
    }
}
