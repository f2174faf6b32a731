/*
 * Turns system and app broadcasts into state updates on the service and delayed messages on its
 * handler. Every broadcast first clears panelBusy. Screen events set screenOff, and battery events
 * refresh the cached battery fields. The other actions post handler messages 10, 20 or 200, mostly
 * only while the panel is visible; the handler decides what those numbers do.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

final class ServiceEventReceiver extends BroadcastReceiver {

	final RService service;
	
	ServiceEventReceiver(RService s){
		service = s;
	} //end
	
	@Override
	public final void onReceive(Context arg0, Intent arg1) {
	
		// Cleared for every broadcast, including a null intent or an unknown action.
		service.panelBusy = false;
		
		if (arg1!=null){
			
			final String ss = arg1.getAction();
			
			if (ss!=null){
				
				if (ss.equals(Intent.ACTION_SCREEN_OFF)){

					service.screenOff = true;
					service.onScreenOff();
					
				} else if (ss.equals(Intent.ACTION_SCREEN_ON)){
					
					service.screenOff = false;
					// A restore is scheduled only when autoRestore is on and a restore target is
					// set.
					if (service.autoRestore==true)
					if (service.restoreTarget!=null)
						service.handler.sendMessageDelayed(service.handler.obtainMessage(200),10);
					
				} else if (ss.equals(Intent.ACTION_TIME_TICK)){
					
					if (service.panel.getVisibility()==View.VISIBLE)
						service.handler.sendMessageDelayed(service.handler.obtainMessage(20),1);
					
				} else if (ss.equals(Intent.ACTION_BATTERY_CHANGED)){
					
					service.batteryPlugged = arg1.getIntExtra(BatteryManager.EXTRA_PLUGGED,0);
					service.batteryTemperature = arg1.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
					service.batteryVoltage = arg1.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);
					 int level = arg1.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
					int scale = arg1.getIntExtra(BatteryManager.EXTRA_SCALE,100);

					// Scales the level to a percent, so level 45 with scale 50 gives 90; the
					// result is then clamped, so 120 is stored as 100.
					level = (level*100)/scale;
					if (level>100) level = 100;
					if (level<0) level = 0;
					service.batteryLevel = level;
					
					if (service.panel.getVisibility()==View.VISIBLE)
						service.handler.sendMessageDelayed(service.handler.obtainMessage(20),1);
						
				} else if (ss.equals("gpc.myweb.hinet.net.FloatingWorld.ADD_WIDGET")){
					
					// ADD_WIDGET marks the config as changed and schedules message 10 even when
					// the panel is hidden.
					service.configChanged = true;
					service.handler.sendMessageDelayed(service.handler.obtainMessage(10),5);
					
				} else if (ss.equals("gpc.myweb.hinet.net.FloatingWorld.POPUP")){
					
					service.handler.sendMessageDelayed(service.handler.obtainMessage(10),5);
					
				} else if (ss.equals("gpc.myweb.hinet.net.UPDATE_CONFIG")){
					
					// UPDATE_CONFIG always marks the config as changed but refreshes only a
					// visible panel.
					service.configChanged = true;
					
					if (service.panel.getVisibility()==View.VISIBLE)
					
						service.handler.sendMessageDelayed(service.handler.obtainMessage(10),5);
					
				} else {
					
					// Any other action refreshes the panel only if it is visible.
					if (service.panel.getVisibility()==View.VISIBLE)
						service.handler.sendMessageDelayed(service.handler.obtainMessage(10),5);
				}
				
			} //end ss!=null
			
		} //end arg1!=null
		
	} //end onReceive

} //end ServiceEventReceiver
