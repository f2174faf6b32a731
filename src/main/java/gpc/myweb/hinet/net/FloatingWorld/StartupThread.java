/*
 * Runs off the main thread: it passes the activation check's result to the number lookup, then
 * sends message 8 to the activity's handler. If either call throws, the trace is printed and no
 * message is sent.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

final class StartupThread extends Thread {
    final MainActivity activity;

    StartupThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            PhoneNumberFetcher.resolveNumber(this.activity.context, TaskManagerUtils.verifyActivation(this.activity.context));
            this.activity.messageHandler.sendEmptyMessage(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
