/*
 * Finishes itself right after creation, so starting it shows no screen of its own.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
	}

}
