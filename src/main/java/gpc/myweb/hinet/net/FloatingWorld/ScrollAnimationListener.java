/*
 * When a scroll settles, sends the service handler a message 50 ms later. Its what is 18 plus the
 * scroll mode (19 for mode 1), and its arg1 is the scroll position computed for that mode.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.os.Message;
import android.widget.ScrollSettleListener;

final class ScrollAnimationListener implements ScrollSettleListener {
	final RService service;
	
	ScrollAnimationListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onScrollSettled() {
		Message m = service.handler.obtainMessage(18 + service.scrollMode);
		m.arg1 = RService.computeScrollPosition(service, service.scrollMode);
		service.handler.sendMessageDelayed(m, 50);
	}

}
