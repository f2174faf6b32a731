/*
 * Reacts to message code 8 by closing the activity's progress dialog and then checking activation.
 * On success it refreshes the preference screen and shows a confirmation dialog; on failure it
 * hands off to the activity's emailMe. Other message codes are ignored, and any exception in the
 * handler is swallowed.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

final class ActivationHandler extends Handler {
    final MainActivity activity;

    ActivationHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 8: {
                    // Failures while dismissing are swallowed, so the activation check still runs
                    // even if the dialog cannot be closed.
                    try {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                    if (TaskManagerUtils.verifyActivation(activity.context)) {
                        activity.updatePreferenceStates();

                        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity.context);
                        confirmBuilder.setTitle(R.string.app_name);
                        confirmBuilder.setMessage(R.string.active_ok);
                        confirmBuilder.setCancelable(true);
                        // The negative button has no listener, so pressing it only dismisses the
                        // dialog.
                        confirmBuilder.setNegativeButton(R.string.ok, null);
                        confirmBuilder.setOnKeyListener(RService.searchKeyListener);
                        confirmBuilder.show();

                    } else {
                        activity.emailMe();
                    }
                }
                    break;
            }
        } catch (Exception e) {
        }
    }
}
