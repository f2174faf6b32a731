/*
 * Routes billing callbacks to MainActivity. A supported-billing report triggers restoreAndBuy, and
 * purchase state changes become updatePurchase calls. Failed requests may unbind the service, and
 * purchase responses either show a success toast or log the code. The observer only holds the
 * activity; billing runs through the activity's billingService.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import gpc.myweb.hinet.net.FloatingWorld.Billing.BillingObserver;
import gpc.myweb.hinet.net.FloatingWorld.Billing.BillingResponse;
import gpc.myweb.hinet.net.FloatingWorld.Billing.PurchaseState;

final class MainBillingObserver extends BillingObserver {
    final MainActivity activity;

    public MainBillingObserver(MainActivity activity, Activity billingActivity, Handler handler) {
        super(billingActivity, handler);
        this.activity = activity;
    }

    @Override
    public final void onBillingSupported(boolean supported) {
        if (supported) {
            MainActivity.restoreAndBuy(activity);
        }
    }

    @Override
    public final void onPurchaseStateChange(PurchaseState purchaseState, String itemId) {
        // The flag is true only for PURCHASED; any other state passes false for the item.
        MainActivity.updatePurchase(activity, itemId, purchaseState == PurchaseState.PURCHASED);
    }

    @Override
    public final void onRequestResponse(BillingResponse response) {
        // Only RESULT_ERROR and RESULT_BILLING_UNAVAILABLE unbind the service; other non-OK codes
        // are ignored.
        if (response != BillingResponse.RESULT_OK) {
            if (response == BillingResponse.RESULT_ERROR
                    || response == BillingResponse.RESULT_BILLING_UNAVAILABLE) {
                activity.billingService.unbind();
            }
        }
    }

    @Override
    public final void onPurchaseResponse(BillingResponse response) {
        if (response == BillingResponse.RESULT_OK) {
            MainActivity.updatePurchase(activity, "this_is_a_test_ap", false);
            Toast.makeText(activity.context, activity.context.getString(R.string.buy_inapp_ok),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Non-OK purchase responses are only logged, under the "appmaker" tag.
            Log.w("appmaker", "responseCode=" + response);
        }
    }
}
