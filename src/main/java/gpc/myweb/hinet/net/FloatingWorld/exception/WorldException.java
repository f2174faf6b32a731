/*
 * Checked exception with an optional message and no other state.
 */
package gpc.myweb.hinet.net.FloatingWorld.exception;

public final class WorldException extends Exception {

	public WorldException() { super(); }
    public WorldException(String message) { super(message); }
}
