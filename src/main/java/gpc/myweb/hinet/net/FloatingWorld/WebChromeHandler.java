/*
 * An empty WebChromeClient that only keeps a reference to the service.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.webkit.WebChromeClient;

final class WebChromeHandler extends WebChromeClient {

	final RService service;
	
	WebChromeHandler(RService s){
		service = s;
	} //end WebChromeHandler

} //end WebChromeHandler
