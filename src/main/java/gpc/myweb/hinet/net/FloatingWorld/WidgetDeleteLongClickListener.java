/*
 * In widget edit mode, a long press on a hosted widget asks in a system alert dialog whether to
 * delete it. DialogCancelClickListener and WidgetDeleteConfirmListener handle the answer. The
 * service's dialogShowing flag keeps a second dialog from opening while one is showing.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;

import gpc.myweb.hinet.net.TaskManager.API_LV_11;

final class WidgetDeleteLongClickListener implements OnLongClickListener {

	final RService service;
	private final int index, appWidgetId;
	
	WidgetDeleteLongClickListener(RService s, int widgetId, int ix){
		
		service = s;
		appWidgetId = widgetId;
		index = ix;
	} //end
	
	@Override
	public final boolean onLongClick(View cc) {
		
		// Outside edit mode it returns false, so the press is not consumed here.
		if (service.widgetEditMode == false) return false;
		// If a dialog is already open, the press is swallowed rather than opening another dialog.
		if (service.dialogShowing == true) return true;

		// The cancel and confirm listeners clear this flag again, and so does a failure to show.
		service.dialogShowing = true;
		service.onUserAction();
		
		try{
			
			final AlertDialog.Builder builder;
			
			if (MyApplication.apiLevel>=11) builder = new API_LV_11().give_me_dialog(service.context);
			else builder = new AlertDialog.Builder(service.context);
			
			service.dialog = builder.setTitle(R.string.app_name)
			.setCancelable(false)
			.setOnKeyListener(RService.dialogKeyListener)
			.setMessage(service.context.getString(R.string.are_you_sure_to_delete_this_widget)+"\n"+cc.getTag().toString())
            .setNegativeButton(R.string.cancel, new DialogCancelClickListener(this))
            .setPositiveButton(R.string.ok, new WidgetDeleteConfirmListener(this, appWidgetId, index))
            .create();
			
			service.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				
			service.dialog.show();
		} catch (Exception e) {e.printStackTrace(); service.dialogShowing = false;}
		
		return true;
	} //end
	
} //end WidgetDeleteLongClickListener
