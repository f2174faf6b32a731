/*
 * Stand-in for the store's billing client. The store it stands for holds no purchase: billing is
 * supported while bound, a restore finds nothing and a purchase request does not go through.
 */
package gpc.myweb.hinet.net.FloatingWorld.Billing;

import android.content.Context;

public class BillingService {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean checkBillingSupported() {
        ResponseHandler.billingSupported(context != null);
        return context != null;
    }

    public boolean restoreTransactions() {
        ResponseHandler.requestResponse(context != null ? BillingResponse.RESULT_OK : BillingResponse.RESULT_BILLING_UNAVAILABLE);
        return context != null;
    }

    public boolean requestPurchase(String productId) {
        ResponseHandler.purchaseResponse(context != null ? BillingResponse.RESULT_USER_CANCELED : BillingResponse.RESULT_BILLING_UNAVAILABLE);
        return false;
    }

    public void unbind() {
        context = null;
    }
}
