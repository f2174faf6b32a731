package gpc.myweb.hinet.net.FloatingWorld;

import android.view.MotionEvent;
import android.view.View;
import android.widget.MyScrollView;
import android.widget.MyScrollView2;

final class ScrollReleaseTouchListener implements View.OnTouchListener {
	final RService service;
	
	ScrollReleaseTouchListener(RService service) {
		this.service = service;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_UP) {
			// On release with auto scroll on, watchScroll() is called on the view class for the current
			// mode; other modes do nothing.
			if(service.autoScroll) {
				if(service.scrollMode == 0)
					((MyScrollView)service.scrollView).watchScroll();
				else if(service.scrollMode == 1)
					((MyScrollView2)service.scrollView).watchScroll();
			}
		} else if(e.getAction() == MotionEvent.ACTION_MOVE) {
			// Scrolling hides the camera controls while the preview is visible.
			if(service.cameraPreview != null) {
				if(service.cameraPreview.getVisibility() == View.VISIBLE)
					RService.setControlsVisible(service,false);
			}
		}
		// Returning false leaves normal scrolling to the scroll view.
		return false;
	}

}
