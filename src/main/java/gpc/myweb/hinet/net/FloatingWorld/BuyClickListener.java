/*
 * Handles a click on the buy dialog. It makes sure the activity has a product list, then starts a
 * purchase through the billing service. When no billing service exists, it shows a failure toast
 * and closes the activity instead.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

final class BuyClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BuyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The list is created and filled only once; later clicks reuse it.
        if (activity.inappProducts == null) {
            activity.inappProducts = new ArrayList<String>();
            activity.inappProducts.add("tHUIYdcxl90e8*AKLScxsakI*OUIOUIOUIUhjcvx10365&%4");
        }

        if (activity.billingService == null) {
            Toast.makeText(activity.context, activity.context
                    .getString(R.string.buy_inapp_fail), Toast.LENGTH_SHORT).show();
            // Without a billing service the activity finishes right after the toast.
            activity.finish();
        } else {
            activity.billingService.requestPurchase("app1");
        }
    }
}
