/*
 * Dialog key listener that consumes the first press of the search key (repeat count 0). It lets
 * every other key through, including search-key repeats.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyIgnoreListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
    }

}
