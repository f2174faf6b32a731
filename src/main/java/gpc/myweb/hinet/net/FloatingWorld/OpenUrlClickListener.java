/*
 * Positive button of the OCR dialog: it parses the recognized text as a URI, opens it with
 * ACTION_VIEW, then hides the panel.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {

	final OcrDialogListener owner;
	private final String code;
	
	OpenUrlClickListener(OcrDialogListener o, String c){
		owner = o;
		code = c;
	} //end

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		owner.service.dialogShowing = false;
		
		try{
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW); 
			// If no app can view the URI, startActivity throws and the catch skips hidePanel, so
			// the panel stays open.
			intent.setData(Uri.parse(code));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			owner.service.context.startActivity(intent);
			
			//hide the panel
			owner.service.hidePanel();
			owner.service.dialogShowing = false;
			
		} catch (Exception e) {}
	} //end

} //end OpenUrlClickListener
