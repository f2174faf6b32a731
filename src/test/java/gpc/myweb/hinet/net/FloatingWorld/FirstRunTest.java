/*
 * Walks the first-run flow through a fresh Robolectric application. MainActivity hands a new user
 * to the EULA, whose Accept button depends on its check box. Decline asks the system to uninstall
 * the package. Accept leads through storage selection and the panel-style dialog to the launcher
 * editor, and finally to the RService start. Each step is checked through the intent the previous
 * activity started, which the test then builds itself, so the tests follow the order in which
 * these activities fire intents.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import static org.junit.Assert.*;
import static gpc.myweb.hinet.net.FloatingWorld.Host.startedService;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private ShadowApplication app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // RService.isRunning is static and outlives a test, so it is cleared to keep one test's
        // value from carrying into the next.
        RService.isRunning = false;
    }

    private EULA openEulaAsNewUser() {
        // With no accepted agreement in the prefs, MainActivity finishes at once and starts the
        // EULA; both facts are asserted before the EULA is built from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = app.getNextStartedActivity();
        assertEquals(EULA.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EULA.class, next).setup().get();
    }

    @Test
    public void eulaShowsItsTextAndAcceptNeedsTheBox() {
        EULA eula = openEulaAsNewUser();
        String html = ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(eula.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("licence agreement"));
        Button accept = eula.findViewById(R.id.Button01);
        CheckBox box = eula.findViewById(R.id.checkBox1);
        assertFalse(accept.isEnabled());
        box.setChecked(true);
        assertTrue(accept.isEnabled());
        box.setChecked(false);
        assertFalse(accept.isEnabled());
    }

    @Test
    public void declineAsksToUninstallAndCloses() {
        EULA eula = openEulaAsNewUser();
        eula.findViewById(R.id.Button02).performClick();
        Intent uninstall = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:gpc.myweb.hinet.net.FloatingWorld", uninstall.getDataString());
        assertTrue(eula.isFinishing());
        // Declining writes nothing, so the agreement value keeps its default of 0.
        assertEquals(0, prefs.getInt("eula_value", 0));
    }

    @Test
    public void acceptLeadsThroughStyleAndEditorToThePanel() throws Exception {
        EULA eula = openEulaAsNewUser();
        ((CheckBox) eula.findViewById(R.id.checkBox1)).setChecked(true);
        eula.findViewById(R.id.Button01).performClick();
        // Accepting stores 9 under eula_value before StorageSelect is started.
        assertEquals(9, prefs.getInt("eula_value", 0));
        Intent storage = app.getNextStartedActivity();
        assertEquals(StorageSelect.class.getName(), storage.getComponent().getClassName());

        // no storage on this machine: straight on to the style dialog
        StorageSelect select = Robolectric.buildActivity(StorageSelect.class, storage).setup().get();
        assertTrue(select.isFinishing());
        Intent style = app.getNextStartedActivity();
        // MainActivity built with this fromEULA intent is what shows the style dialog below.
        assertTrue(style.getBooleanExtra("fromEULA", false));
        Robolectric.buildActivity(MainActivity.class, style).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView1);
        assertEquals(4, list.getCount());
        // Item 1 of the four styles is picked; the OK button then stores it as the string "1", not
        // as an int.
        list.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work the OK handler posted to the main looper run before the preference and
        // the next intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", prefs.getString("panel_style", ""));

        Intent editor = app.getNextStartedActivity();
        assertEquals(LaunchIconBar.class.getName(), editor.getComponent().getClassName());
        // Destroying the editor is what leads to the service start; startedService polls because
        // that start comes from a background thread, so an immediate check could see nothing.
        Robolectric.buildActivity(LaunchIconBar.class, editor).setup().pause().stop().destroy();
        Intent service = startedService();
        assertEquals(RService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("reset_w_h", false));
    }

    @Test
    public void aPickedStorageIsKeptAsWorkingPath() {
        String[] paths = MyApplication.sdcardPaths.clone();
        // sdcardPaths is a shared static array, so slot 5 points at an existing temporary folder
        // for this test only, and the whole array is copied back in finally.
        MyApplication.sdcardPaths[5] = folder.getRoot().getPath();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageSelect.class).putExtra("fromEULA", true);
            StorageSelect select = Robolectric.buildActivity(StorageSelect.class, intent).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // The existing folder shows up as item 0 under that label.
            assertEquals("SD card (extStorages)", dialog.getListView().getAdapter().getItem(0));
            shadowOf(dialog).clickOnItem(0);
            // Clicking it stores the folder's path as working_path, finishes StorageSelect and
            // continues to MainActivity.
            assertEquals(folder.getRoot().getPath(), prefs.getString("working_path", ""));
            assertTrue(select.isFinishing());
            assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.arraycopy(paths, 0, MyApplication.sdcardPaths, 0, paths.length);
        }
    }
}
