/*
 * Keeps link navigation inside the same WebView: each URL is loaded into that view, and returning
 * true tells WebView the load was handled.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideWebClient extends WebViewClient {

	final RService service;
	
	UrlOverrideWebClient(RService s){
		service = s;
	} //end
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView web, String url) {

		web.loadUrl(url);       
        return true;
	} //end

} //end UrlOverrideWebClient
