/*
 * Keeps the service's scroll view from intercepting touches on this view for any action except
 * ACTION_UP, releasing it on UP. It never consumes the event.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.MotionEvent;
import android.view.View;

final class ViewScrollTouchListener implements View.OnTouchListener {
	final RService service;
	
	ViewScrollTouchListener(RService service) {
		this.service = service;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_UP)
			service.scrollView.requestDisallowInterceptTouchEvent(false);
		else {
			service.scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}

}
