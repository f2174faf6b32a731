/*
 * Records the package of the top running task as the watched package and posts message 46 to the
 * service handler after 1.5 seconds.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.view.View;

final class TopActivityClickListener implements android.view.View.OnClickListener {
	final RService service;
	
	TopActivityClickListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
        if(service.activityManager != null) {
        	// getRunningTasks lists the most recent task first, so index 0 is the foreground one;
        	// an empty list throws here.
        	ComponentName topApp = ((ActivityManager.RunningTaskInfo) service.activityManager.getRunningTasks(2).get(0)).topActivity;
        	service.watchedPackage = topApp.getPackageName();
        	service.handler.sendMessageDelayed(service.handler.obtainMessage(46), 1500);
        }
	}

}
