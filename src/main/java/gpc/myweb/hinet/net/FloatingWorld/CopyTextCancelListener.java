/*
 * Handles the OCR result dialog's negative button by clearing the service's dialog flag and
 * copying the recognized text to the clipboard.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyTextCancelListener implements DialogInterface.OnClickListener {

	final OcrDialogListener owner;
	private final String code;
	
	CopyTextCancelListener(OcrDialogListener o, String c){
		owner = o;
		code = c;
	} //end

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		// Cleared before the clipboard lookup, so the flag is reset even if the copy fails.
		owner.service.dialogShowing = false;
	
		final ClipboardManager cp = (ClipboardManager)
				owner.service.getSystemService(Context.CLIPBOARD_SERVICE);
		
		cp.setText(code);
	} //end

} //end CopyTextCancelListener
