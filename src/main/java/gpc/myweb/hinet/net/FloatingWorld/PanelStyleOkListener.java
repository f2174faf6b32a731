/*
 * Saves the style chosen in the dialog's list to default shared preferences and starts the
 * floating service again if it is running. When the activity came from the license flow, it then
 * launches LaunchIconBar and closes the activity.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

final class PanelStyleOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final ListView listView;

    PanelStyleOkListener(MainActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no item checked this is ListView.INVALID_POSITION, so "-1" is stored; position 2 is
        // stored as "2".
        int selectPos = listView.getCheckedItemPosition();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("panel_style", String.valueOf(selectPos));
        // commit() writes synchronously, so the value is saved before the service is started
        // again.
        edit.commit();

        if (RService.isRunning) {
            MainActivity.startService(activity.context, true);
        }

        if (activity.fromEula) {
            try {
                Intent intent = new Intent(activity.context, LaunchIconBar.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromEULA", true);
                activity.context.startActivity(intent);
            } catch (Exception e) {
            }
            activity.finish();
        }
    }
}
