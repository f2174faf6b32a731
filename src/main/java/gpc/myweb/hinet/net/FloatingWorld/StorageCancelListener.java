/*
 * When the storage selection dialog is cancelled, this dismisses it and finishes the StorageSelect
 * activity without saving a path.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class StorageCancelListener implements DialogInterface.OnCancelListener {

	final StorageSelect owner;
	
	StorageCancelListener(StorageSelect s){
		owner = s;
	} //end

	@Override
	public final void onCancel(DialogInterface dialog) {
		
		dialog.dismiss();
		owner.finish();
	} //end

} //end StorageCancelListener
