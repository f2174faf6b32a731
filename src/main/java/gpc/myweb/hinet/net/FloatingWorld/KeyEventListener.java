package gpc.myweb.hinet.net.FloatingWorld;

import android.view.KeyEvent;
import android.widget.ScrollKeyListener;

/**
 * Hides the panel when onKeyEvent() receives a Menu or Back key event, whatever its action.
 */
final class KeyEventListener implements ScrollKeyListener {
	
	final RService service;
	
	KeyEventListener(RService s){
		
		service = s;
	} //end KeyEventListener

	@Override
	public void onKeyEvent(KeyEvent event) {
		
		if (event.getKeyCode()==KeyEvent.KEYCODE_MENU ||
			event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			
			service.hidePanel();
		}
	} //end


} //end KeyEventListener
