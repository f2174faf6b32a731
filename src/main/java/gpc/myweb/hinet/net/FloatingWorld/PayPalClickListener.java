package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

/**
 * PayPal button of the buy dialog: starts the activation check.
 */
final class PayPalClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PayPalClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.showActivationProgress(activity);
    }
}
