/*
 * Shows the license text from the eula.html asset in a WebView, with accept and decline buttons
 * and a checkbox whose changes go to EulaCheckListener. Accept starts disabled unless the "ignore"
 * extra is true; that extra also hides the checkbox and the decline button and enables accept at
 * once. closeAndContinue finishes the screen and, when the "fromEULA" extra was true, opens
 * StorageSelect in a new task and passes the flag on.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

public class EULA extends Activity  

{
    /**
     * The activity itself, used as the context for reading the asset and for starting
     * StorageSelect.
     */
    Context context = this;
    Button acceptButton;
    Button declineButton;
    WebView webView;
    CheckBox checkBox;
    /**
     * Copied from the fromEULA extra in onCreate; stays false when there is no intent or no extra.
     */
    boolean fromEula = false;

    // closes the EULA and, when started from the EULA flow, opens the storage selection
    static void closeAndContinue(EULA eula)
    {
        // finish only marks the activity to close, so starting the next activity after it still
        // works.
        eula.finish();
        if(eula.fromEula)
        {
            Intent intent = new Intent();
            intent.putExtra("fromEULA", true);
            intent.setClass(eula.context, StorageSelect.class);
            // setFlags replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            eula.startActivity(intent);
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    { 
       // The theme is applied before super.onCreate and setContentView so the layout is inflated
       // with it.
       if(MyApplication.apiLevel > 10) this.setTheme(android.R.style.Theme_Holo);
	else this.setTheme(android.R.style.Theme_Black);
       super.onCreate(savedInstanceState);
       setContentView(R.layout.eula);
       Intent intent = getIntent();
	if(intent != null)
	{
	    fromEula = intent.getBooleanExtra("fromEULA", false);
	}
       // Any failure while finding views or reading the asset is printed, and the rest of the
       // setup is skipped.
       try
       {
    	   checkBox  = (CheckBox ) findViewById(R.id.checkBox1);
           acceptButton = (Button)findViewById(R.id.Button01);
           declineButton = (Button)findViewById(R.id.Button02);
           boolean ignore = false;
           if(intent != null)
           {
		ignore = intent.getBooleanExtra("ignore", false);
		if(ignore == true)
		{	
			// do not show checkbox and decline button
			checkBox.setVisibility(View.GONE);
			declineButton.setVisibility(View.GONE);
			acceptButton.setEnabled(true);
		}		
           }
           // Without ignore, accept starts disabled and only the checkbox listener set next can
           // change it.
           if(!ignore) acceptButton .setEnabled(false); 
           EulaCheckListener listener = new EulaCheckListener(this);
           checkBox.setOnCheckedChangeListener(listener);
           webView = (WebView)findViewById(R.id.wv1);
           String EulaText = TaskManagerUtils.readAssetText("eula.html", "utf-8", context);
    	   // A null base URL loads the asset text as standalone HTML decoded as utf-8.
    	   webView.loadDataWithBaseURL(null, EulaText, "text/html", "utf-8", null);    	   
           acceptButton.setOnClickListener(new EulaAcceptListener(this));
           declineButton .setOnClickListener(new EulaDeclineListener(this));
       }catch(Exception  e)
       {
    	   e.printStackTrace();
       }
    } 

}
