/*
 * A dialog button handler whose only action is hiding the soft keyboard opened for the given
 * EditText, using that view's window token.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Service;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardClickListener implements DialogInterface.OnClickListener {

	final RService service;
	private final EditText item;
	
	HideKeyboardClickListener(RService r, EditText et){
		
		service = r;
		item = et;
	} //end HideKeyboardClickListener
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		
		final InputMethodManager inputManager = (InputMethodManager)
                service.context.getSystemService(Service.INPUT_METHOD_SERVICE);

		// With flags 0 the hide is not limited to a keyboard that was shown implicitly.
		inputManager.hideSoftInputFromWindow(item.getWindowToken(), 0);
	} //end

} //end HideKeyboardClickListener
