/*
 * Handles a storage choice. A list tap saves the chosen path and the positive button saves
 * nothing, and both close the chooser.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class StorageChoiceListener implements DialogInterface.OnClickListener {

	final StorageSelect owner;
	
	StorageChoiceListener(StorageSelect s){
		owner = s;
	} //end

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// List taps pass indexes 0 and up, while BUTTON_POSITIVE is negative. So only a list tap
		// picks a path; index 1, for example, stores sdcardPaths.get(1) as working_path.
		if (which!=DialogInterface.BUTTON_POSITIVE){
		
			owner.selectedIndex = which;
			
			owner.workingPath = owner.sdcardPaths.get(owner.selectedIndex);
			
			final SharedPreferences prefs =
					PreferenceManager.getDefaultSharedPreferences(owner.context);
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("working_path", owner.workingPath);
			editor.commit();
		} //end save the selected path
		
		dialog.dismiss();
		owner.finish();
		
		// When the chooser was reached from the EULA, MainActivity is started next with the
		// fromEULA extra set.
		if (owner.fromEula==true){
			Intent it = new Intent();
			it.setClass(owner.context, MainActivity.class);
			it.putExtra("fromEULA", true);
			
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			owner.startActivity(it);
		} //end
		
	} //end

} //end StorageChoiceListener
