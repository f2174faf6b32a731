/*
 * Dialog button handler that only hides the soft keyboard for the given text field, using that
 * field's window token.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardClickListener2 implements DialogInterface.OnClickListener {

	private final EditText input;

	HideKeyboardClickListener2(LaunchIconBar bar, EditText input) {
		this.bar = bar;

		this.input = input;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int which) {
		final InputMethodManager imm = (InputMethodManager) bar.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The dialog is not dismissed or otherwise touched here; only the keyboard is affected.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
