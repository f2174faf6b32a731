/*
 * Handles long presses on the floating panel. The close button, and the floating button when the
 * panel is enabled, open the options. Any other view is read as a shortcut from its ShortcutInfo
 * tag. App shortcuts ask in a system alert dialog whether to delete them, answered by
 * ShortcutDeleteCancelListener or ShortcutDeleteConfirmListener. Other shortcuts launch their
 * package's launch activity instead.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;

import gpc.myweb.hinet.net.TaskManager.API_LV_11;

final class ShortcutLongClickListener2 implements OnLongClickListener {

	final RService service;
	
	ShortcutLongClickListener2(RService s){
		
		service = s;
	} //end ShortcutLongClickListener2
	
	@Override
	public final boolean onLongClick(View cc) {


		if (cc==service.closeButton) service.showOptions();
		else if (cc==service.floatingButton){
			if (service.panelDisabled==false) {
				service.onUserAction();
				service.showOptions();
			}
		} else {
		
			service.onUserAction();
			final ShortcutInfo item = (ShortcutInfo) cc.getTag();
		
			final String className = item.className;
			// A tag with no className consumes the press and does nothing.
			if (className == null) return true;
			
			if (className.equals("APK")){

						final AlertDialog.Builder builder;
						if (MyApplication.apiLevel>=11) builder = new API_LV_11().give_me_dialog(service.context);
						else builder = new AlertDialog.Builder(service.context);
						
						// The message puts the question and the shortcut label on separate lines.
						service.dialog = builder.setTitle(R.string.app_name)
						.setCancelable(false)
						.setOnKeyListener(RService.dialogKeyListener)
						.setMessage(service.context.getString(R.string.are_you_sure_to_delete_this_app_shortcut)+"\n"+item.label)
			            .setNegativeButton(R.string.cancel, new ShortcutDeleteCancelListener(this))
			            .setPositiveButton(R.string.ok, new ShortcutDeleteConfirmListener(this, item))
			            .create();
						
						service.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						
						service.dialog.show();
						
			} else { //end delete APK shortcut
				
				try{
			        // The entry's package is launched. A package with no launch entry yields a
			        // null intent, and the exception that follows is swallowed.
			        Intent l = service.packageManager.getLaunchIntentForPackage(item.packageName);
					l.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.context.startActivity(l);  
				} catch (Exception e) {}
				
			} //end launch the app interface
			
		} //end else
		
		// Always true, so a long press never also fires the click listener.
		return true;
	} //end

} //end ShortcutLongClickListener2
