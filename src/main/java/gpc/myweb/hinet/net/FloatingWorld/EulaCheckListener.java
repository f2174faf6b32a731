/*
 * Keeps the EULA accept button enabled only while the EULA checkbox is checked.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class EulaCheckListener implements OnCheckedChangeListener {

	final EULA eula;
	
	EulaCheckListener(EULA e){
		eula = e;
	} //end EulaCheckListener

	@Override
	public void onCheckedChanged(CompoundButton c, boolean isChecked) {

		// Reads eula.checkBox itself rather than the isChecked argument.
		if (eula.checkBox.isChecked()==true)
			eula.acceptButton.setEnabled(true);
		else
			eula.acceptButton.setEnabled(false);
	} //end

} //end
