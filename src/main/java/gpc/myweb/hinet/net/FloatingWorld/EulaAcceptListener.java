package gpc.myweb.hinet.net.FloatingWorld;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Stores acceptance in the default preferences, then hands over to EULA.closeAndContinue.
 */
final class EulaAcceptListener implements OnClickListener {

	final EULA eula;
	
	EulaAcceptListener(EULA e){
		eula = e;
	} //end EulaAcceptListener

	@Override
	public void onClick(View v) {

		final SharedPreferences prefs =
		PreferenceManager.getDefaultSharedPreferences(eula.context);
		
		final SharedPreferences.Editor editor;
		
		editor = prefs.edit();
		editor.putInt("eula_value", 9);
		// commit writes synchronously, so the value is saved before closeAndContinue runs.
		editor.commit();
		
		EULA.closeAndContinue(eula);
		
	} //end

} //end
