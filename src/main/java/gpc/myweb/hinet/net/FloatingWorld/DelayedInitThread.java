package gpc.myweb.hinet.net.FloatingWorld;

final class DelayedInitThread extends Thread {
    final MainActivity activity;

    DelayedInitThread(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs initBilling on this thread, off the main thread once started.
     */
    @Override
    public final void run() {
        MainActivity.initBilling(activity);
    }
}
