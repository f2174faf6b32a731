/*
 * Negative button of the shortcut delete dialog; it clears the service's dialog flag and closes
 * the dialog, keeping the shortcut.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class ShortcutDeleteCancelListener implements DialogInterface.OnClickListener {

	final ShortcutLongClickListener2 owner;
	
	ShortcutDeleteCancelListener(ShortcutLongClickListener2 o){
		owner = o;
	} //end

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		owner.service.dialogShowing = false;
		dialog.dismiss();
	} //end
	
} //end
