/*
 * Cancel handler for a service dialog: clears the service's dialogShowing flag, then dismisses the
 * dialog.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final RService service;
	
	DialogCancelListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		service.dialogShowing = false;
		dialog.dismiss();
	}

}
