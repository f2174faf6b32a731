/*
 * On decline, asks the system to uninstall this app's own package and then finishes the EULA
 * activity.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

final class EulaDeclineListener implements OnClickListener {

	final EULA eula;
	
	EulaDeclineListener(EULA e){
		eula = e;
	} //end EulaDeclineListener

	@Override
	public void onClick(View v) {

		// Any failure to start the uninstall screen is ignored, so finish() below still runs.
		try {
			Intent intent = new Intent(Intent.ACTION_DELETE,
					Uri.parse("package:" + eula.context.getPackageName()));
			intent.putExtra("com.android.settings.changed", true);
			intent.putExtra("chg", true);

			eula.startActivity(intent);
			
		} catch (Exception e) {
		}
		
		eula.finish();
		
	} //end

} //end
