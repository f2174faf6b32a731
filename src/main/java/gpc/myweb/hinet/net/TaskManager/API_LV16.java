/*
 * Wraps app widget hosting and a notification priority tweak. init_for_widget must run first,
 * because the other widget methods use the host and manager it creates. do_test and do_bind_widget
 * each allocate an id, try to bind it to a provider, and release it when it is not kept.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Notification;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.List;

public class API_LV16 {
	
	private Context ctx;
	private AppWidgetHost widgetHost;
	private AppWidgetManager widgetManager;
	
	public void init_for_widget(Context ctx){
		this.ctx=ctx;
		// Every id that do_test and do_bind_widget allocate belongs to the host created with this
		// host id.
		this.widgetHost=new AppWidgetHost(ctx,2037);
		this.widgetManager=AppWidgetManager.getInstance(ctx);
	}
	public void hide_icon(Notification note){
		note.priority = Notification.PRIORITY_MIN;
	}
	public boolean do_test(){
		boolean result=false;
		int newid=-1;
		try {
			newid=widgetHost.allocateAppWidgetId();
			List<AppWidgetProviderInfo> li=widgetManager.getInstalledProviders();
			// Only the first installed provider is tried. An empty provider list throws, the
			// exception is caught, and result stays false.
			result=widgetManager.bindAppWidgetIdIfAllowed(newid, li.get(0).provider);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// A probe id is released whenever one was allocated, so even a successful test binding is
		// not kept.
		if(newid!=-1) widgetHost.deleteAppWidgetId(newid);
		return result;
	}
	public int do_bind_widget(AppWidgetProviderInfo info){
		int newid=widgetHost.allocateAppWidgetId();
		// A refused bind frees the id and returns -1 as the failure marker.
		if(!widgetManager.bindAppWidgetIdIfAllowed(newid, info.provider)) {widgetHost.deleteAppWidgetId(newid); newid=-1;}
		return newid;
	}
}
