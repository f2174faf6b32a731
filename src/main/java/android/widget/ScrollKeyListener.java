package android.widget;

import android.view.KeyEvent;

/**
 * Key events that a scroll view receives.
 */
public interface ScrollKeyListener {
    void onKeyEvent(KeyEvent event);
}
