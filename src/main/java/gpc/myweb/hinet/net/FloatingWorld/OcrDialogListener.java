/*
 * Receives recognized text through onCode and shows it in a system alert dialog. Its three buttons
 * copy the text, cancel (which also copies it), or open it as a URI. The dialog is stored in the
 * service's dialog field, and each button handler gets this listener as owner so it can reach the
 * service.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.view.WindowManager;

import gpc.myweb.hinet.net.TaskManager.API_LV_11;

final class OcrDialogListener implements CodeListener {
	
	final RService service;
	
	OcrDialogListener(RService s){
		service = s;
	} //OcrDialogListener

	@Override
	public final void onCode(String code) {

		service.onUserAction();
		
		final AlertDialog.Builder builder;
		// At API level 11 and above the builder comes from API_LV_11; below that a plain
		// AlertDialog.Builder is used.
		if (MyApplication.apiLevel>=11) builder = new API_LV_11().give_me_dialog(service.context);
		else builder = new AlertDialog.Builder(service.context);
		
		service.dialog = builder.setTitle(R.string.ocr_result)
		.setCancelable(false)
		.setOnKeyListener(RService.dialogKeyListener)
		.setMessage(code)
        .setNeutralButton(R.string.copy_clipboard, new CopyTextClickListener(this, code))
        .setNegativeButton(R.string.cancel, new CopyTextCancelListener(this, code))
        .setPositiveButton(R.string.open, new OpenUrlClickListener(this, code))
        .create();
		
		// The system alert window type lets the dialog appear from a service, which has no
		// activity window of its own.
		service.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		service.dialog.show();
		
	} //end onCode

} //end OcrDialogListener
