/*
 * Opens MainActivity, the settings screen, under Robolectric and checks what its entries do: the
 * links and dialogs they open, starting and stopping RService, picking a wallpaper image, and
 * unlocking pro through the store. Entries are driven by calling their click or change listeners
 * directly. Started activities and services are read from the shadow application, and dialogs from
 * ShadowAlertDialog. Store answers from ResponseHandler are posted to the observer's handler, so
 * each step that waits for one idles the main looper before checking. setUp grants
 * READ_PHONE_STATE, stores eula_value and resets the static proUnlocked and RService.isRunning
 * flags.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import static org.junit.Assert.*;
import static gpc.myweb.hinet.net.FloatingWorld.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import gpc.myweb.hinet.net.FloatingWorld.Billing.PurchaseState;
import gpc.myweb.hinet.net.FloatingWorld.Billing.ResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ShadowApplication app;
    private SharedPreferences prefs;

    /** The media store as the image picker's answer reaches it: one picture and its path. */
    public static class PictureProvider extends Host.Rows {
        /**
         * The wallpaper test registers this provider under the media authority, so the picked
         * content URI resolves to this single row, whose path is /pictures/wall.jpg.
         */
        Object[][] rows() {
            return new Object[][] {{"/pictures/wall.jpg"}};
        }
    }

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("eula_value", 9).commit();
        MainActivity.proUnlocked = false;
        RService.isRunning = false;
    }

    private MainActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so it has finished before a test
        // reads the preferences.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void click(MainActivity main, String key) {
        Preference pref = main.findPreference(key);
        // Calls the listener directly instead of clicking the preference's view.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
    }

    private Intent nextActivity() {
        return app.getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensWhatItNames() {
        MainActivity main = openSettings();
        // With proUnlocked false the title is the plain one and auto_close_when_launch is
        // disabled.
        assertEquals("Version 2.0", main.findPreference("pref1_1").getSummary());
        assertEquals("Floating World", main.findPreference("pref1_1").getTitle());
        assertFalse(main.findPreference("auto_close_when_launch").isEnabled());

        click(main, "panel_style");
        AlertDialog style = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(3, ((android.widget.ListView) style.findViewById(R.id.listView1)).getCheckedItemPosition());
        style.dismiss();

        click(main, "pref2_19");
        assertEquals(StorageSelect.class.getName(), nextActivity().getComponent().getClassName());

        click(main, "pref3_1");
        AlertDialog changelog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) changelog.findViewById(android.R.id.message)).getText().toString().contains("Stopwatch with laps"));
        changelog.dismiss();

        click(main, "pref3_2");
        assertEquals("http://appmaker.example/fw_demo", nextActivity().getDataString());
        click(main, "pref1_2");
        assertEquals("market://search?q=pub:AppMaker", nextActivity().getDataString());
        click(main, "pref2_1");
        assertEquals(LaunchIconBar.class.getName(), nextActivity().getComponent().getClassName());

        // The version entry opens the license in view-only form: no checkbox or decline button,
        // accept enabled, and accepting only finishes it without starting anything else.
        click(main, "pref1_1");
        Intent viewOnly = nextActivity();
        EULA eula = Robolectric.buildActivity(EULA.class, viewOnly).setup().get();
        assertEquals(View.GONE, eula.checkBox.getVisibility());
        assertEquals(View.GONE, eula.declineButton.getVisibility());
        assertTrue(eula.acceptButton.isEnabled());
        eula.acceptButton.performClick();
        assertTrue(eula.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void theBoxStartsAndStopsThePanel() throws Exception {
        MainActivity main = openSettings();
        Preference gogo = main.findPreference("gogo");
        // Checking the box starts RService and unchecking it stops it.
        gogo.getOnPreferenceChangeListener().onPreferenceChange(gogo, true);
        assertEquals(RService.class.getName(), startedService().getComponent().getClassName());
        gogo.getOnPreferenceChangeListener().onPreferenceChange(gogo, false);
        assertEquals(RService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theEmptyWallpaperChoicePicksAnImage() throws Exception {
        Robolectric.setupContentProvider(PictureProvider.class, "media");
        MainActivity main = openSettings();
        Preference wallpaper = main.findPreference("use_wallpaper2");
        wallpaper.getOnPreferenceChangeListener().onPreferenceChange(wallpaper, "");
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", picker.getType());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("/pictures/wall.jpg", prefs.getString("wallpaper_path", ""));
        assertEquals(RService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void theStoreAnswersUnpaidUntilAPurchaseIsReported() {
        MainActivity main = openSettings();
        click(main, "pref1_3");
        AlertDialog buy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) buy.findViewById(android.R.id.message)).getText().toString().startsWith("The pro version"));
        // The store reports no purchase, so after its answers are idled in pro stays locked, the
        // title stays plain and no inapp file appears under basePath.
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.proUnlocked);
        assertEquals("Floating World", main.findPreference("pref1_1").getTitle());
        assertFalse(new File(MyApplication.basePath + "inapp").exists());

        // Playing the store, a PURCHASED report is posted to the registered observer. Once idled,
        // pro is unlocked, the title changes, the buy entry is disabled and the inapp file exists.
        ResponseHandler.purchaseStateChanged(PurchaseState.PURCHASED, "app1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.proUnlocked);
        assertEquals("Floating World Pro (Google Play)", main.findPreference("pref1_1").getTitle());
        assertFalse(main.findPreference("pref1_3").isEnabled());
        assertTrue(new File(MyApplication.basePath + "inapp").exists());
    }

    @Test
    public void payPalActivationIsRefusedAndOffersTheSite() throws Exception {
        MainActivity main = openSettings();
        click(main, "pref1_3");
        AlertDialog buy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral button runs activation off the main thread behind a progress dialog. The
        // loop polls up to 50 times 50 ms, idling the looper, until the latest dialog is a new
        // AlertDialog; ProgressDialog extends AlertDialog, so it is excluded by its own check.
        buy.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        for (int i = 0; i < 50 && !(ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestDialog() != buy
                && !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog failed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The refusal shows active_fail with the progress dialog closed. Its positive button opens
        // the site and finishes the settings, and the title stays plain.
        assertEquals(main.getString(R.string.active_fail), ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        assertFalse(main.progressDialog.isShowing());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://appmaker.example", nextActivity().getDataString());
        assertTrue(main.isFinishing());
        assertEquals("Floating World", main.findPreference("pref1_1").getTitle());
    }
}
