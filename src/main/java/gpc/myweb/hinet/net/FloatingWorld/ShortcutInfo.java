package gpc.myweb.hinet.net.FloatingWorld;

import android.graphics.drawable.Drawable;

/*
* An entry of the floating panel's shortcuts.
*/
public final class ShortcutInfo {
	
	/**
	 * The application name.
	 */
	public String label;
	
	/**
     * The application icon.
     */
	public Drawable icon;
	
	/**
     * The package name.
     */
	public String packageName;
	
	/**
     * The shortcut type.
     */
	public int type;
	
	/**
     * The component class name, or "APK" for an app shortcut.
     */
	public String className;
	
	/**
	 * Free text kept with the entry. The click and long-press handlers branch only on className
	 * and extra.
	 */
	public String summary;
	
	/**
     * For an APK shortcut "package,class"; also the key in the service's shortcut collections.
     */
	public String extra;
	
} //end
