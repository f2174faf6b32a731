package gpc.myweb.hinet.net.FloatingWorld;

import android.view.KeyEvent;

/**
 * Hides the panel when a() receives a Menu or Back key event, whatever its action.
 */
final class KeyEventListener implements android.widget.f {
	
	final RService service;
	
	KeyEventListener(RService s){
		
		service = s;
	} //end KeyEventListener

	@Override
	public void a(KeyEvent event) {
		
		if (event.getKeyCode()==KeyEvent.KEYCODE_MENU ||
			event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			
			service.hidePanel();
		}
	} //end


} //end KeyEventListener
