/*
 * A WebView subclass with public mode and extra fields for other code to set; touch events are
 * passed straight to WebView.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchWebView extends WebView {
	
	public int mode = 0;
	private final int codeA=123, codeB=124;
	public int extra;
	
	private Context cc;
	private Object ob1;
	
    public TouchWebView(Context context) {
        
        super(context);
        cc = context;
       	ob1 = this;
    } //end

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

            return super.onTouchEvent(event);
    }

} //end
