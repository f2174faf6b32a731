/*
 * Stand-in for the store's billing client: the answers a billing request can get.
 */
package gpc.myweb.hinet.net.FloatingWorld.Billing;

public enum BillingResponse {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ERROR
}
