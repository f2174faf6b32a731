/*
 * Helpers for detecting screen size and for configuring bitmap decode options.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;

public class API_LV_4 {
	
	public boolean isTablet(Context context){
		Configuration config = context.getResources().getConfiguration();
		// Only the xlarge size class counts as a tablet, so large screens return false.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return true;
		}
		return false;
	}
	public void setup(BitmapFactory.Options opt){
		// Input sharing only has an effect when purgeable is also on.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
	}
}
