/*
 * Forwards a long press to the service's onWebViewLongClick and consumes it. The view must be a
 * TouchWebView, because it is cast to one.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;
import android.view.View.OnLongClickListener;

final class WebViewLongClickListener implements OnLongClickListener {

	final RService service;
	private final String[] strings;
	private final int index;
	
	WebViewLongClickListener(RService s, String[] ss, int p){
		
		service = s;
		strings = ss;
		index = p;
	} //end WebViewLongClickListener
	
	@Override
	public boolean onLongClick(View v) {
		
		service.onWebViewLongClick((TouchWebView)v);
		return true;
	} //end

} //end WebViewLongClickListener
