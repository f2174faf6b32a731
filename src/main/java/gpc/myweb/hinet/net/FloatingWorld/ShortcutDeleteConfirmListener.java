/*
 * Handles the confirm button for deleting an app shortcut.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class ShortcutDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ShortcutLongClickListener2 owner;
	private final ShortcutInfo item;
	
	ShortcutDeleteConfirmListener(ShortcutLongClickListener2 o, ShortcutInfo i){
		
		owner = o;
		item = i;
	} //end

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		owner.service.dialogShowing = false;
		
		// extra is the key in both collections, so both removals use it before the list is saved
		// and the panel is redrawn.
		owner.service.shortcutItems.remove(item.extra);
		owner.service.shortcutKeys.remove(item.extra);
		
		owner.service.saveShortcuts();
		owner.service.onUserAction();
		owner.service.refreshPanel();
	} //end
	
} //end
