/*
 * Hides the soft keyboard of one EditText when the Enter key arrives, and always returns false so
 * the key event still reaches the view's normal handling.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Service;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EnterKeyHideKeyboardListener implements OnKeyListener {

	final RService service;
	private final EditText item;
	
	EnterKeyHideKeyboardListener(RService s, EditText et){
		service = s;
		item = et;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		// Matches both the down and the up event of Enter, so the hide call can run twice per
		// press; other keys pass through untouched.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			final InputMethodManager inputManager = (InputMethodManager)
                    service.context.getSystemService(Service.INPUT_METHOD_SERVICE);

	        inputManager.hideSoftInputFromWindow(item.getWindowToken(), 0);
		} //end if
		
		return false;
	} //end onKey

} //end EnterKeyHideKeyboardListener
