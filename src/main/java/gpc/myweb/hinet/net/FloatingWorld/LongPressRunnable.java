/*
 * Fires the host's long click after the press delay, but only if the window attachment is
 * unchanged since the press began and the press was not cancelled. A handled long click sets
 * skipNextTouch on the host.
 */
package gpc.myweb.hinet.net.FloatingWorld;

final class LongPressRunnable implements Runnable {
    private int attachCount;
    final LongPressHostView host;

    LongPressRunnable(LongPressHostView longPressHostView) {
        this.host = longPressHostView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.attachCount == this.host.getWindowAttachCount() && !this.host.skipNextTouch && !this.host.cancelled && this.host.performLongClick()) {
            this.host.skipNextTouch = true;
        }
    }

    public final void rememberAttachCount() {
        this.attachCount = this.host.getWindowAttachCount();
    }
}
