/*
 * Stand-in for the store's billing client: receives the store's answers on the handler it was
 * made with.
 */
package gpc.myweb.hinet.net.FloatingWorld.Billing;

import android.app.Activity;
import android.os.Handler;

public abstract class BillingObserver {
    private final Handler handler;

    public BillingObserver(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId);

    public abstract void onRequestResponse(BillingResponse response);

    public abstract void onPurchaseResponse(BillingResponse response);

    final void post(Runnable answer) {
        handler.post(answer);
    }
}
