package android.widget;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The panel's vertical scroll view (scroll mode 0): tells its g when a scroll has settled after
 * the finger left it, and hands the key events it gets to its f.
 */
public class MyScrollView extends ScrollView {
    private g settleListener;
    private f keyListener;
    private int lastScroll = -1;

    private final Runnable settleCheck = new Runnable() {
        public void run() {
            if (getScrollY() != lastScroll) {
                lastScroll = getScrollY();
                postDelayed(this, 50);
            } else if (settleListener != null) {
                settleListener.a();
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public final void a(g listener) {
        settleListener = listener;
    }

    public final void a(f listener) {
        keyListener = listener;
    }

    /** The finger left the view: watch the scroll until it stops. */
    public final void a() {
        lastScroll = -1;
        removeCallbacks(settleCheck);
        postDelayed(settleCheck, 50);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null) keyListener.a(event);
        return super.dispatchKeyEvent(event);
    }
}
