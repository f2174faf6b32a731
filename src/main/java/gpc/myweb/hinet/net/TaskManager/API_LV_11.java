/*
 * Thin wrappers for a Holo dark dialog builder, WebView zoom settings and hardware layer
 * rendering.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

import gpc.myweb.hinet.net.FloatingWorld.TouchWebView;

public class API_LV_11 {
	public AlertDialog.Builder give_me_dialog(Context context) {
		return new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_DARK);
    }
	public void setDisplayZoomControls(WebSettings s,boolean value){
		// Besides the zoom flag, smooth transitions are always enabled.
		s.setDisplayZoomControls(value); s.enableSmoothTransition();
	}
	public void setLayer(TouchWebView wv){
		// A null paint keeps the layer's default drawing.
		wv.setLayerType(View.LAYER_TYPE_HARDWARE,null);}
}
