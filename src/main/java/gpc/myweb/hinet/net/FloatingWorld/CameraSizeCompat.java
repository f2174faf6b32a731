/*
 * Looks up the preview and picture size getters of Camera.Parameters once, by reflection, in a
 * static block. Both public methods pass their Method to one shared helper, so callers get a raw
 * List, or null when the lookup or the call is not possible.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.hardware.Camera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/*
* Calls getSupportedPreviewSizes and getSupportedPictureSizes through reflection.
*/
public final class CameraSizeCompat {

	/**
	 * Null when the static lookup failed; the helper then skips the call and returns null.
	 */
	private static Method previewSizesMethod = null;
    private static Method pictureSizesMethod = null;
    
    static {
        try {
        	previewSizesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
        	pictureSizesMethod = Camera.Parameters.class.getMethod("getSupportedPictureSizes");
        } catch (NoSuchMethodException e) {
        	e.printStackTrace();
        	// Both fields are cleared together, so a lookup that finds only the first getter still
        	// leaves neither usable.
        	previewSizesMethod = null;
        	pictureSizesMethod = null;
        }
    }
    
    public static List getPreviewSizes(Camera.Parameters parameters) {
    	return invokeSizeList(parameters, previewSizesMethod);
    }
    
    public static List getPictureSizes(Camera.Parameters parameters) {
    	return invokeSizeList(parameters, pictureSizesMethod);
    }

    /**
     * Returns null when sizesMethod is null or access is refused. An exception thrown inside the
     * getter is rethrown unwrapped if it is unchecked or an Error; a checked one is wrapped in a
     * RuntimeException.
     */
    private static List invokeSizeList(Camera.Parameters parameters, Method sizesMethod) {
    	List result = null;
	    try {
	    	if (sizesMethod != null) {
	    		result = (List) sizesMethod.invoke(parameters);
	    	}
	    } catch (InvocationTargetException e) {
	        // propagate exception
	        Throwable cause = e.getCause();
	        if (cause instanceof RuntimeException) {
	            throw (RuntimeException) cause;
	        } else if (cause instanceof Error) {
	            throw (Error) cause;
	        } else {
	            throw new RuntimeException(e);
	        }
	    } catch (IllegalAccessException e) {
	    	// ignored
	    }
	    return result;
    }
    
    
    
} //end CameraSizeCompat
