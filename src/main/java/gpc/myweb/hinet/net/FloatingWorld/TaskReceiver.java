/*
 * On any broadcast, starts RService when both need_restart and auto_restart (true by default) are
 * set, then always resets the four stopwatch preferences.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TaskReceiver extends BroadcastReceiver {

    boolean pending = false;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences mp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean needRestart = mp.getBoolean("need_restart", false);
        boolean autoRestart = mp.getBoolean("auto_restart", true);
        if (needRestart && autoRestart){
            Intent serviceIntent = new Intent(context, RService.class);
            context.startService(serviceIntent);
        }
        // These resets run on every broadcast, whether or not the service was started.
        SharedPreferences.Editor e = mp.edit();
        e.putBoolean("stop_watch_running_pause", false);
        e.putBoolean("stop_watch_running", false);
        e.putLong("stop_watch_time", 0);
        e.putLong("stop_watch_time_pause", 0);
        e.commit();
    }
}
