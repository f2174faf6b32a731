/*
 * Dialog OK handler that hides the keyboard and reads a URL from the text field. It stores the URL
 * under a new negative widget id in the bar's id list and item map, then saves the ids and
 * refreshes the batch adapter.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class AddUrlClickListener implements DialogInterface.OnClickListener {

	private final EditText input;

	AddUrlClickListener(LaunchIconBar bar, EditText input) {
		this.bar = bar;

		this.input = input;
	}

	final LaunchIconBar bar;

	public final void onClick(DialogInterface dialog, int which) {
		try {
			final InputMethodManager imm = (InputMethodManager) bar.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

			String url = null;

			// Empty input leaves url null: with the pro unlock, nothing is added.
			if (input.getText() != null && input.getText().toString().length() > 0)
				url = input.getText().toString();

			// Without the pro unlock the typed text is replaced by a fixed URL, so an entry is
			// added even when the field is empty.
			if (!bar.proUnlocked)
				url = "http://www.google.com";
			if (url == null)
				return;

			// first free negative id from -2 down, falling back to -1024
			int appWidgetId = -1024;

			// Checks -2, -3 and so on down to -1023; if every one is taken, -1024 is used even
			// when it is already in the list.
			for (int i = -2; i > -1024; i--)
				if (!bar.widgetIds.contains(i)) {
					appWidgetId = i;
					break;
				}

			bar.widgetIds.add(appWidgetId);
			// The stored value is the URL written twice, joined by a fixed separator string.
			bar.itemMap.put(appWidgetId, url + "@-_bSppSS@" + url);
			bar.saveWidgetIds();

			if (bar.batchAdapter != null)
				bar.batchAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			// A failure here, such as a missing input method service, is only printed, and steps
			// already done are not undone.
			e.printStackTrace();
		}
	}

}
