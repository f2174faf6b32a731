/*
 * Dispatches clicks on the main preference screen by comparing the clicked preference with the
 * activity's preference fields by identity. Each field maps to one action: a style dialog, a
 * storage screen, a changelog dialog, a web page, LaunchIconBar, the license screen, a market
 * search or the buy dialog. Every launch uses FLAG_ACTIVITY_NEW_TASK. Most launches swallow
 * failures, such as no app being able to handle the intent.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

final class MenuPreferenceListener implements Preference.OnPreferenceClickListener {
    final MainActivity activity;

    MenuPreferenceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent;
        // Because the comparison is by identity, a preference object not stored in one of these
        // fields matches no branch.
        if (preference == activity.panelStylePref) {
            activity.showStyleDialog();

        } else if (preference == activity.storageScreen) {
            intent = new Intent();
            intent.setClass(activity.context, StorageSelect.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } else if (preference == activity.wallpaperScreen) {
            try {
                // The outer try also covers reading the context and changelog; the inner one
                // prints the stack trace of dialog errors.
                Context ctx = activity.context;
                String str = activity.changelog;
                try {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(ctx);
                    builder.setTitle(R.string.pref3_1);
                    SpannableString s = new SpannableString(str);
                    // Only web URLs in the changelog text are turned into link spans.
                    Linkify.addLinks(s, Linkify.WEB_URLS);
                    builder.setMessage(s);
                    // Not cancelable, so the back key does not close it; only the close button
                    // dismisses it.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.close, null);
                    builder.setOnKeyListener(RService.searchKeyListener);
                    AlertDialog dialog = builder.show();
                    // The message TextView exists only after show(), so the movement method is set
                    // afterwards; without it the link spans would not respond to taps.
                    TextView msgTxt = (TextView) dialog.findViewById(android.R.id.message);
                    msgTxt.setMovementMethod(LinkMovementMethod.getInstance());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }

        } else if (preference == activity.helpScreen) {
            try {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://appmaker.example/fw_demo"));
                launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.context.startActivity(launchBrowser);
            } catch (Exception e) {
            }

        } else if (preference == activity.miscScreen) {
            try {
                intent = new Intent(activity.context, LaunchIconBar.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.context.startActivity(intent);
            } catch (Exception e) {
            }

        } else if (preference == activity.titleScreen) {
            intent = new Intent();
            intent.setClass(activity.context, EULA.class);
            intent.putExtra("ignore", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } else if (preference == activity.aboutScreen) {
            try {
                Uri marketUri = Uri.parse("market://search?q=pub:AppMaker");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(marketIntent);
            } catch (Exception e) {
            }

        } else if (preference == activity.buyScreen) {
            MainActivity.showBuyDialog(activity);
        }
        // Returning true marks every click as handled, including ones that match no branch.
        return true;
    }
}
