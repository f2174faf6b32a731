/*
 * Opens a fixed web page in a browser when the dialog button is pressed, then finishes the
 * activity.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class WebsiteExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    WebsiteExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appmaker.example"));
            activity.context.startActivity(launchBrowser);
        } catch (Exception e) {
        }
        // The activity finishes whether or not the browser could be started.
        activity.finish();
    }
}
