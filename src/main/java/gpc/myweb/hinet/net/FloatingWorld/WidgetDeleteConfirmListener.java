/*
 * Handles the confirm button for deleting one hosted widget.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;

final class WidgetDeleteConfirmListener implements DialogInterface.OnClickListener {

	final WidgetDeleteLongClickListener owner;
	private final int appWidgetId, index;
	
	WidgetDeleteConfirmListener(WidgetDeleteLongClickListener o, int widgetId, int ix){
		
		owner = o;
		appWidgetId = widgetId;
		index = ix;
	} //end

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		owner.service.dialogShowing = false;
		// Releases the id from the widget host, marks slot index in widgetIds empty with -1, and
		// then rebuilds the widgets and redraws the panel.
		owner.service.appWidgetHost.deleteAppWidgetId(appWidgetId);
		owner.service.widgetIds[index] = -1;
		owner.service.updateWidgets();
		
		owner.service.onUserAction();
		owner.service.refreshPanel();
	} //end

} //end
