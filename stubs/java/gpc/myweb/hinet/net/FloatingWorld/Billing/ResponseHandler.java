/*
 * Stand-in for the store's billing client: hands the store's answers to the registered observer.
 * The stand-in store itself never reports a purchase; purchaseStateChanged is there for a test
 * that plays the store.
 */
package gpc.myweb.hinet.net.FloatingWorld.Billing;

public final class ResponseHandler {
    private static BillingObserver observer;

    public static synchronized void register(BillingObserver billingObserver) {
        observer = billingObserver;
    }

    private static synchronized void answer(final Runnable answer) {
        if (observer != null) {
            observer.post(answer);
        }
    }

    static void billingSupported(final boolean supported) {
        answer(() -> observer.onBillingSupported(supported));
    }

    static void requestResponse(final BillingResponse response) {
        answer(() -> observer.onRequestResponse(response));
    }

    static void purchaseResponse(final BillingResponse response) {
        answer(() -> observer.onPurchaseResponse(response));
    }

    public static void purchaseStateChanged(final PurchaseState state, final String itemId) {
        answer(() -> observer.onPurchaseStateChange(state, itemId));
    }
}
