/*
 * Button handler that clears dialogShowing and dismisses the dialog. It empties the panel through
 * RService.clearPanel, and only after that calls finishDialog with false.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class DialogResetListener implements DialogInterface.OnClickListener {
	final RService service;
	
	DialogResetListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		service.dialogShowing = false;
		dialog.dismiss();
		RService.clearPanel(service);
		RService.finishDialog(service,false);
	}

}
