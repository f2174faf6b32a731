/*
 * Stand-in for the store's billing client: the states an item's purchase can be in.
 */
package gpc.myweb.hinet.net.FloatingWorld.Billing;

public enum PurchaseState {
    PURCHASED,
    CANCELED
}
