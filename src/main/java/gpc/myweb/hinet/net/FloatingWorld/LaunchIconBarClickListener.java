/*
 * Click handler that starts the LaunchIconBar activity. It sets the new-task flag because the
 * start comes from a service context. It records that the bar was launched, then calls
 * finishDialog with false even if the start threw.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Intent;
import android.view.View;

final class LaunchIconBarClickListener implements android.view.View.OnClickListener {
	final RService service;
	
	LaunchIconBarClickListener(RService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent i = new Intent(service.context, LaunchIconBar.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.context.startActivity(i);
			service.launchedLaunchBar = true;
		} catch (Exception ex) {
		}
		RService.finishDialog(service,false);
	}

}
