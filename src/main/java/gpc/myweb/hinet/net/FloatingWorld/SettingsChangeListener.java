/*
 * Reacts to changes of two preferences of the main screen before they are stored; any other
 * preference passes through unchanged.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Intent;
import android.preference.Preference;

final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    final MainActivity activity;

    SettingsChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == this.activity.gogoPref) {
            if ((Boolean) newValue) {
                this.activity.restartFloating();
            } else {
                this.activity.context.stopService(new Intent(this.activity.context, RService.class));
            }
        } else if (preference == this.activity.wallpaperPref) {
            // An empty wallpaper value opens the wallpaper picker. Any other value restarts the
            // floating service, but only if it is already running.
            if (((String) newValue).equals("")) {
                MainActivity.pickWallpaper(this.activity);
            } else if (RService.isRunning) {
                this.activity.restartFloating();
            }
        }
        // Returning true lets every change be saved.
        return true;
    }
}
