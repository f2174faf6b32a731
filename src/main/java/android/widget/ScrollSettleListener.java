package android.widget;

/**
 * A scroll view's scroll has settled after the finger left it.
 */
public interface ScrollSettleListener {
    void onScrollSettled();
}
