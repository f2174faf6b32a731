/*
 * Wrappers for on-demand plugin loading, mobile traffic counters and killing background processes.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.net.TrafficStats;
import android.webkit.WebSettings;

public class API_LV_8 {
	public void setPluginState(WebSettings s){
		s.setPluginState(WebSettings.PluginState.ON_DEMAND);
	}
	public long getTX(){
		// Both counters are totals since boot, and the platform returns -1 when it cannot report
		// them.
		return TrafficStats.getMobileTxBytes();
	}
	public long getRX(){
		return TrafficStats.getMobileRxBytes();
	}
	public void KillPro(ActivityManager activityMgr,String pname) {
		activityMgr.killBackgroundProcesses(pname);
	}
}
