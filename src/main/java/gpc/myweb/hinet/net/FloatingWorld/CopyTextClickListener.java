/*
 * Handles the OCR result dialog's neutral button by clearing the service's dialog flag and writing
 * the recognized text through the text ClipboardManager.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyTextClickListener implements DialogInterface.OnClickListener {

	final OcrDialogListener owner;
	private final String code;
	
	CopyTextClickListener(OcrDialogListener o, String c){
		owner = o;
		code = c;
	} //end

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		// Reset before the copy so the service no longer treats a dialog as open.
		owner.service.dialogShowing = false;
		
		ClipboardManager cp = (ClipboardManager)
				owner.service.getSystemService(Context.CLIPBOARD_SERVICE);
		
		//set the text to clipboard
		cp.setText(code);
	} //end

} //end CopyTextClickListener
