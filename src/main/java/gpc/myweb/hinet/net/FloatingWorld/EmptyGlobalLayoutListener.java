/*
 * A global layout listener that keeps a reference to the service but does nothing when layout
 * changes.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.ViewTreeObserver;

final class EmptyGlobalLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final RService service;
	
	EmptyGlobalLayoutListener(RService s){
		service = s;
	} //end
	
	@Override
	public void onGlobalLayout() {
		
	}

} //end EmptyGlobalLayoutListener
