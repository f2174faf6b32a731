/*
 * Routes every click on the floating panel. The four fixed buttons are matched by identity against
 * the service's fields. Any other view is treated as a shortcut whose ShortcutInfo tag decides
 * what to start: an app activity, a broadcast, a web page or a service. After a shortcut starts,
 * the panel is hidden when hideAfterClick is on, except in the CoreService case, which returns
 * early.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

final class ItemClickListener implements OnClickListener {

	final RService service;
	
	ItemClickListener(RService s){
		service = s;
	}
	
	@Override
	public final void onClick(View v) {

		if (v==service.actionButton) service.onActionButton();
		else if (v==service.closeButton) service.hidePanel();
		else if (v==service.optionsButton) service.showOptions();
		else if (v==service.floatingButton){
			
			// The floating button opens the panel only when it is hidden, not busy and not
			// disabled.
			if (service.panel.getVisibility()!=View.VISIBLE)
			if (service.panelBusy==false)
			if (service.panelDisabled==false)
				service.showPanel();
			
		} else {
			
			// Precondition: any view other than the four buttons carries a ShortcutInfo tag.
			final ShortcutInfo it = (ShortcutInfo) v.getTag();
			final String className = it.className;
			
			if (className.equals("APK")){
				
				final String extra = it.extra;
				
				try{
					// extra holds "package,class". For "com.a,com.a.Main" the split gives pkname
					// "com.a" and cname "com.a.Main". With fewer than two parts both stay "?", the
					// launch intent is null, and the resulting exception is only printed.
					final String temp[] = extra.split(",");
					
					String pkname = "?";
					String cname = "?";
					if (temp.length>=2){
						pkname = temp[0];
						cname = temp[1];
					} //end if length
					
					final Intent b = service.packageManager.getLaunchIntentForPackage(pkname); 
						      
				    // Keeps the intent the package manager built but points it at the stored
				    // class.
				    b.setClassName(pkname, cname);
				    
					// Required because startActivity is called from a service context, not an
					// activity.
					b.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					service.context.startActivity(b);
				} catch (Exception e) {e.printStackTrace();}
								
			} else if (className.contains("CoreService")){
				
				try{
					
					Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.ForceShow");
					service.context.sendBroadcast(intent);
					
				} catch (Exception e) {}
				
				// Returns before the hideAfterClick check, so this case leaves the panel as it is.
				return;
				
			} else if (className.contains("Video")){
				
				try{
					
					String path = null;
				
					Intent intent = new Intent("gpc.myweb.hinet.net.PopupVideo.WidgetPlay");
					intent.putExtra("path",path);
					
					service.context.sendBroadcast(intent);
					
				} catch (Exception e) {}
				
			} else if (className.contains("Web")){
				
				try{
					Uri uri = Uri.parse("http://developer-home.example");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
				} catch (Exception e) {}
				
			} else {
				
				try{
					
					Intent cat = new Intent();
					
					// Remaining shortcuts name a service by package and class and are started with
					// startService.
					cat.setClassName(it.packageName,it.className);
					cat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					service.context.startService(cat);
					
				} catch (Exception e) {e.printStackTrace();}
				
			} //end else, start service
			
			//hide the panel after a click
			
			if (service.hideAfterClick==true)
				service.hidePanel();
			
		} //end else
	} //end onClick

} //end ItemClickListener
