/*
 * Key handler for a text field that hides the soft keyboard when Enter is pressed.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EnterKeyListener implements View.OnKeyListener {

	private final EditText input;

	EnterKeyListener(LaunchIconBar bar, EditText input) {
		this.bar = bar;

		this.input = input;
	}

	final LaunchIconBar bar;

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The event action is not checked, so both the key-down and the key-up of Enter run this
		// branch.
		case KeyEvent.KEYCODE_ENTER:
			final InputMethodManager imm = (InputMethodManager) bar.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			break;
		}
		// Returns false even for Enter, so the event is not consumed and the field still handles
		// it.
		return false;
	}

}
