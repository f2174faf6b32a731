/*
 * Confirms the license dialog. When the activity came from the license flow, it launches
 * LaunchIconBar as a new task with fromEULA set, then closes the activity. Otherwise the click
 * does nothing.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.content.Intent;

final class EulaOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EulaOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.fromEula) {
            try {
                Intent intent = new Intent(activity.context, LaunchIconBar.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromEULA", true);
                activity.context.startActivity(intent);
            } catch (Exception e) {
            }
            // The activity finishes even if starting LaunchIconBar failed, because that exception
            // is swallowed.
            activity.finish();
        }
    }
}
