/*
 * A dialog button that hides the keyboard of an EditText and sends its text as plain text to one
 * explicitly named share activity, marking the intent with the boolean extra FW. Empty text is
 * sent as a null EXTRA_TEXT. Any failure, such as that activity being absent, is printed and
 * ignored.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShareTextClickListener implements DialogInterface.OnClickListener {

	final RService service;
	private final EditText item;
	
	ShareTextClickListener(RService r, EditText et){
		
		service = r;
		item = et;
	} //end
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		
		try{
			final InputMethodManager inputManager = (InputMethodManager)
		            service.context.getSystemService(Service.INPUT_METHOD_SERVICE);
	
			inputManager.hideSoftInputFromWindow(item.getWindowToken(), 0);
			String text = null;
			
			// text stays null unless the field holds at least one character.
			if (item.getText()!=null)
			if (item.getText().toString().length()>0){
				text = item.getText().toString();
			} //end get string
			
			Intent it = new Intent(Intent.ACTION_SEND);
			
			it.setClassName("gpc.myweb.hinet.net.PopupWeb", "gpc.myweb.hinet.net.PopupWeb.PopupWeb_Share");
			it.setType("text/plain");
			it.putExtra("FW", true);
			it.putExtra(Intent.EXTRA_TEXT, text);
			
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.context.startActivity(it);
		} catch (Exception e){e.printStackTrace();}
	} //end

} //end ShareTextClickListener
