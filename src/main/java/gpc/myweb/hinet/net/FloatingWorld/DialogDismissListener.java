/*
 * Button handler that clears dialogShowing and dismisses the dialog, then calls
 * RService.finishDialog with false, so the flag is already reset when finishing starts.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final RService service;
	
	DialogDismissListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		service.dialogShowing = false;
		dialog.dismiss();
		RService.finishDialog(service,false);
	}

}
