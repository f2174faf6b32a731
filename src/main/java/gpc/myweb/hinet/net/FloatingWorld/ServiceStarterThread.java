/*
 * Waits on its own thread until RService reports it is no longer running, then starts the service
 * with the stored intent.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.Intent;

/** Service starter thread. */
final class ServiceStarterThread extends Thread {
    private final Context context;
    private final Intent intent;

    ServiceStarterThread(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // wait until the running service has stopped
        while (RService.isRunning) {
            try {
                // Polls every millisecond; an interrupt is printed and the wait continues.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        context.startService(intent);
    }
}
