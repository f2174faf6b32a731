/*
 * One-line wrappers that pass geolocation and camera flash settings straight to the given
 * framework objects.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.hardware.Camera;
import android.webkit.WebSettings;

public class API_LV_5 {
	public void setGeolocationEnabled(WebSettings ws,boolean value){
		ws.setGeolocationEnabled(value);
	}
	public void setFlashMode(Camera.Parameters p,String value){
		p.setFlashMode(value);
	}
}
