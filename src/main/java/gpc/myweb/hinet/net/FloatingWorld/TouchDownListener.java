/*
 * Shows the upgrade message when a touch starts while the pro unlock is off. It returns false in
 * every case, so the touch still reaches the view's own handling.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener implements View.OnTouchListener {
    final LaunchIconBar bar;

    TouchDownListener(LaunchIconBar launchIconBar) {
        this.bar = launchIconBar;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.bar.proUnlocked && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            LaunchIconBar.showWidgetUpgradeMessage(this.bar);
            return false;
        }
        return false;
    }
}
