/*
 * Button handler that clears dialogShowing and passes control to RService.finishDialog with true.
 * It does not dismiss the dialog itself.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final RService service;
	
	DialogConfirmListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		service.dialogShowing = false;
		RService.finishDialog(service,true);			
	}

}
