package gpc.myweb.hinet.net.FloatingWorld;

import android.content.pm.ResolveInfo;

/** Application Info */
public final class AppInfo implements Comparable {
    /** app label */
    public String label;
    /** app package name */
    public String packageName;
    /** resolve info */
    public ResolveInfo resolveInfo;

    /**
     * Orders by label, ignoring case; a null label on either side throws NullPointerException.
     */
    @Override
    public final int compareTo(Object another) {
        return label.compareToIgnoreCase(((AppInfo) another).label);
    }
}
