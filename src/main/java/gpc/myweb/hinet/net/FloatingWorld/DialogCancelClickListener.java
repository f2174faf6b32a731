/*
 * Negative button of the widget delete dialog; it clears the flag that
 * WidgetDeleteLongClickListener set and closes the dialog without deleting anything.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {

	final WidgetDeleteLongClickListener owner;
	
	DialogCancelClickListener(WidgetDeleteLongClickListener o){
		owner = o;
	} //end

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		owner.service.dialogShowing = false;
		dialog.dismiss();
	} //end

} //end DialogCancelClickListener
