/*
 * Exercises the LaunchIconBar editor on a device with six fake launcher apps and, per test, fake
 * widget providers and a bookmark provider. Each test writes config_mode first so the editor opens
 * on one tab: 0 holds an app list in shortcutList, 1 holds fixed entries, widgets and web pages in
 * widgetIds, and 2 holds an app list in widgetList. Actions go through real clicks, dialog buttons
 * and touch events. Results are checked in the editor's fields and rows, and in what
 * TaskManagerUtils and the sid preferences hold afterwards. MainActivity.proUnlocked switches
 * between the lite limits and adding everything.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import static org.junit.Assert.*;
import static gpc.myweb.hinet.net.FloatingWorld.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherEditorTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * This shadow of the app-widget manager is used to install providers, bind ids and allow
     * binding.
     */
    private ShadowAppWidgetManager widgets;

    /** The browser's bookmarks: one bookmark and one history row. */
    public static class BookmarkProvider extends Host.Rows {
        Object[][] rows() {
            // The first column marks a row as a bookmark (1) or history (0); the editor's bookmark
            // list shows one item, the row marked 1.
            return new Object[][] {{1, "News", "http://news.example/"}, {0, "Visited", "http://visited.example/"}};
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // proUnlocked is static, so it is reset here and each test starts in the lite state.
        MainActivity.proUnlocked = false;
        // Atlas, though installed fourth, is the picker's first item.
        for (String name : new String[] {"Maps", "Clock", "Books", "Atlas", "Email", "Files"})
            installApp("com.example." + name.toLowerCase(), name);
    }

    private AppWidgetProviderInfo provider(String pkg, String label, boolean configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, pkg + ".Widget");
        info.label = label;
        // These 180 x 110 minimums are what the editor's size label turns into 3x2 in the widget
        // test.
        info.minWidth = 180;
        info.minHeight = 110;
        // A configure activity makes the editor run that setup step after a widget is picked.
        if (configure) info.configure = new ComponentName(pkg, pkg + ".Setup");
        widgets.addInstalledProvider(info);
        return info;
    }

    private LaunchIconBar open(int mode) {
        // commit() writes the mode synchronously, so it is stored before the activity reads it on
        // creation.
        prefs.edit().putInt("config_mode", mode).commit();
        return Robolectric.buildActivity(LaunchIconBar.class).setup().visible().get();
    }

    private static View row(LaunchIconBar bar, int position) {
        // The list is measured and laid out at 480 x 800 so that it has child views; getChildAt
        // counts visible children, which match adapter positions only while the list is scrolled
        // to the top.
        bar.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        bar.listView.layout(0, 0, 480, 800);
        return bar.listView.getChildAt(position);
    }

    private static String title(LaunchIconBar bar, int position) {
        return ((TextView) row(bar, position).findViewById(R.id.textView1)).getText().toString();
    }

    private static void touch(View list, int action, View at) {
        int[] base = new int[2], spot = new int[2];
        list.getLocationInWindow(base);
        at.getLocationInWindow(spot);
        // Host.touch delivers to the list in its own coordinates, so the centre of the target view
        // is shifted by the list's window offset: a row at window y 300 in a list at y 100 is
        // touched at y 200 plus half the row height.
        Host.touch(list, action, spot[0] - base[0] + at.getWidth() / 2f, spot[1] - base[1] + at.getHeight() / 2f);
    }

    @Test
    public void theLastTabComesBackAndUnsavedChangesAskToSave() {
        // Two favorites are saved under the "" list, which is the list mode 0 shows.
        TaskManagerUtils.saveFavorites(Arrays.asList("com.example.maps,com.example.maps.Main", "com.example.clock,com.example.clock.Main"), "");
        prefs.edit().putInt("config_mode", 0).commit();
        ActivityController<LaunchIconBar> controller = Robolectric.buildActivity(LaunchIconBar.class).setup().visible();
        LaunchIconBar bar = controller.get();
        assertEquals(2, bar.listView.getCount());
        assertEquals("Maps", title(bar, 0));

        // the other button drops the change and switches
        row(bar, 0).findViewById(R.id.imageButton3).performClick();
        bar.batchTab.performClick();
        assertEquals(0, bar.mode);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, bar.mode);
        // The negative answer switched without saving, so the stored list still has both apps.
        assertEquals(2, TaskManagerUtils.loadFavorites("").size());

        // Back drops it too
        bar.launcherTab.performClick();
        row(bar, 0).findViewById(R.id.imageButton3).performClick();
        bar.widgetTab.performClick();
        // Cancelling the dialog, as Back does, also switches and drops the removal.
        dialog().cancel();
        idle();
        assertEquals(2, bar.mode);
        assertEquals(2, TaskManagerUtils.loadFavorites("").size());

        // Save keeps it, then switches
        bar.launcherTab.performClick();
        row(bar, 0).findViewById(R.id.imageButton3).performClick();
        bar.batchTab.performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, bar.mode);
        // Only after the positive answer is the removal saved, leaving Clock.
        assertEquals(Arrays.asList("com.example.clock,com.example.clock.Main"), TaskManagerUtils.loadFavorites(""));

        controller.pause().stop().destroy();
        // Destroying the editor stores the current tab, and a new editor starts on it.
        assertEquals(1, prefs.getInt("config_mode", -1));
        assertEquals(1, Robolectric.buildActivity(LaunchIconBar.class).setup().get().mode);
    }

    @Test
    public void appsAreAddedWithinTheLiteLimitAndAllOfThemWithPro() {
        LaunchIconBar bar = open(0);
        bar.firstButton.performClick();
        AlertDialog picker = dialog();
        ListView items = picker.getListView();
        // The title counts the six installed apps that can be added.
        assertEquals("Add apps (6)", shadowOf(picker).getTitle().toString());
        assertEquals("  Atlas", items.getAdapter().getItem(0).toString());
        for (int i = 0; i < 6; i++) items.setItemChecked(i, true);
        // All six are checked, but the lite state keeps five.
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, bar.shortcutList.size());
        assertTrue(bar.needsRefresh);

        bar.firstButton.performClick();
        // At the limit both add buttons show the upgrade message and add nothing.
        assertEquals(bar.getString(R.string.upgrade_to_pro2), message(dialog()));
        dialog().dismiss();
        bar.addAllButton.performClick();
        assertEquals(bar.getString(R.string.upgrade_to_pro2), message(dialog()));
        assertEquals(5, bar.shortcutList.size());

        MainActivity.proUnlocked = true;
        LaunchIconBar pro = open(2);
        pro.addAllButton.performClick();
        // With pro, add-all takes the six fake apps and leaves out this app's own MainActivity.
        assertEquals(6, pro.widgetList.size());
        assertFalse(pro.widgetList.contains("gpc.myweb.hinet.net.FloatingWorld,gpc.myweb.hinet.net.FloatingWorld.MainActivity"));
    }

    @Test
    public void rowsAreRemovedReorderedByDragAndClearedAll() {
        TaskManagerUtils.saveFavorites(Arrays.asList("com.example.maps,com.example.maps.Main",
                "com.example.clock,com.example.clock.Main", "com.example.books,com.example.books.Main"), "2");
        LaunchIconBar bar = open(2);
        assertEquals("Clock", title(bar, 1));
        assertEquals("com.example.clock", ((TextView) row(bar, 1).findViewById(R.id.textView2)).getText().toString());

        View icon = row(bar, 0).findViewById(R.id.iv1);
        View target = row(bar, 2);
        // Pressing on row 0's icon starts a drag, and the dragged row is hidden while it moves.
        touch(bar.listView, MotionEvent.ACTION_DOWN, icon);
        assertEquals(View.INVISIBLE, row(bar, 0).getVisibility());
        touch(bar.listView, MotionEvent.ACTION_MOVE, target);
        touch(bar.listView, MotionEvent.ACTION_UP, target);
        // Dropping on row 2 moves Maps from first to last, the other rows shift up by one, and the
        // row is shown again.
        assertEquals(Arrays.asList("com.example.clock,com.example.clock.Main", "com.example.books,com.example.books.Main",
                "com.example.maps,com.example.maps.Main"), bar.widgetList);
        assertEquals(View.VISIBLE, row(bar, 2).getVisibility());

        // In mode 2 the remove button deletes at once with no dialog; long-pressing it instead
        // asks to delete every row.
        row(bar, 1).findViewById(R.id.imageButton3).performClick();
        assertEquals(2, bar.widgetList.size());

        row(bar, 0).findViewById(R.id.imageButton3).performLongClick();
        assertEquals(bar.getString(R.string.are_you_sure_to_delete_all), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, bar.widgetList.size());
    }

    @Test
    public void theItemMenuAddsFixedEntriesUpToTheLiteLimit() {
        LaunchIconBar bar = open(1);
        String[] kinds = {"Launcher", "Stopwatch", "Camera"};
        // Menu items 0, 2 and 3 add the Launcher, Stopwatch and Camera entries; item 1 opens the
        // widget picker and item 4 the web-page dialog, which makes five items.
        int[] positions = {0, 2, 3};
        for (int position : positions) {
            bar.firstButton.performClick();
            assertEquals(5, dialog().getListView().getCount());
            shadowOf(dialog()).clickOnItem(position);
        }
        // Each new entry goes in front, so Camera, added last, is row 0, and its id is already in
        // sid0 without Save.
        assertEquals(Arrays.asList(-2051, -2048, -2049), bar.widgetIds);
        assertEquals("Camera", title(bar, 0));
        assertEquals(kinds[1], title(bar, 1));
        assertEquals("Launcher", title(bar, 2));
        assertEquals(-2051, prefs.getInt("sid0", 0));

        bar.firstButton.performClick();
        // A fourth fixed entry in the lite state shows the upgrade message instead.
        assertEquals(bar.getString(R.string.upgrade_to_pro3), message(dialog()));

        // On this tab a single removal asks first; after it, the long press clears every row and
        // sid0 goes back to -1.
        row(bar, 1).findViewById(R.id.imageButton3).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(-2051, -2049), bar.widgetIds);
        row(bar, 0).findViewById(R.id.imageButton3).performLongClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, bar.widgetIds.size());
        assertEquals(-1, prefs.getInt("sid0", 0));
    }

    @Test
    public void anAppWidgetComesThroughThePickerAndItsSetup() {
        AppWidgetProviderInfo plain = provider("com.example.weather", "Weather", false);
        AppWidgetProviderInfo setup = provider("com.example.notes", "Notes", true);
        LaunchIconBar bar = open(1);
        bar.firstButton.performClick();
        shadowOf(dialog()).clickOnItem(1);
        // The editor allocates an id and asks the system widget picker for a result; the test
        // binds that id to a provider, as the picker would, before returning OK.
        Intent pick = shadowOf(bar).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        int id = pick.getIntExtra("appWidgetId", -1);
        widgets.bindAppWidgetId(id, plain.provider);
        shadowOf(bar).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", id));
        // A provider without a setup activity is added as soon as the picker answers.
        assertEquals(Arrays.asList(id), bar.widgetIds);
        assertEquals("Weather", title(bar, 0));
        assertEquals("3x2", LaunchIconBar.sizeLabelFor(bar, plain));

        bar.firstButton.performClick();
        shadowOf(dialog()).clickOnItem(1);
        pick = shadowOf(bar).getNextStartedActivityForResult().intent;
        int second = pick.getIntExtra("appWidgetId", -1);
        widgets.bindAppWidgetId(second, setup.provider);
        shadowOf(bar).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", second));
        // A provider with a setup activity has it started for a result, and its id is added only
        // when that returns OK, in front of the first.
        Intent configure = shadowOf(bar).getNextStartedActivityForResult().intent;
        assertEquals(setup.configure, configure.getComponent());
        assertEquals(1, bar.widgetIds.size());
        shadowOf(bar).receiveResult(configure, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", second));
        assertEquals(Arrays.asList(second, id), bar.widgetIds);

        // a widget whose app is gone keeps a row, named by its id
        widgets.removeInstalledProvider(plain);
        widgets.bindAppWidgetId(id, plain.provider);
        // notifyDataSetChanged makes the adapter rebuild the row from the widget info as it is
        // now.
        bar.batchAdapter.notifyDataSetChanged();
        assertEquals(String.valueOf(id), title(bar, 1));
    }

    @Test
    public void aWebPageIsAddedByUrlOrFromTheBookmarks() {
        // The provider answers under the browser authority, where the editor reads bookmarks.
        Robolectric.setupContentProvider(BookmarkProvider.class, "browser");
        LaunchIconBar bar = open(1);
        bar.firstButton.performClick();
        shadowOf(dialog()).clickOnItem(4);
        AlertDialog url = dialog();
        EditText field = url.findViewById(R.id.EditText01);
        // In the lite state, touching the address field shows the upgrade message; the typed
        // address is then not kept, and entry -2 stores the fixed address in the assertion.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(bar.getString(R.string.upgrade_to_pro4), message(dialog()));
        dialog().dismiss();
        field.setText("http://typed.example/");
        press(url, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(-2), bar.widgetIds);
        assertEquals("http://www.google.com@-_bSppSS@http://www.google.com", bar.itemMap.get(-2));

        MainActivity.proUnlocked = true;
        // bar was opened while locked, so its own proUnlocked field is set as well as the static
        // one.
        bar.proUnlocked = true;
        bar.firstButton.performClick();
        shadowOf(dialog()).clickOnItem(4);
        url = dialog();
        ((EditText) url.findViewById(R.id.EditText01)).setText("http://typed.example/");
        press(url, DialogInterface.BUTTON_POSITIVE);
        // Web entries take ids counting down from -2, so this one is -3, and in pro the typed
        // address is stored.
        assertEquals("http://typed.example/@-_bSppSS@http://typed.example/", bar.itemMap.get(-3));

        bar.firstButton.performClick();
        shadowOf(dialog()).clickOnItem(4);
        // The neutral button opens the bookmark list instead of adding a typed address.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog marks = dialog();
        assertEquals(1, marks.getListView().getCount());
        shadowOf(marks).clickOnItem(0);
        assertEquals(Arrays.asList(-2, -3, -4), bar.widgetIds);
        assertEquals("News", title(bar, 2));
        assertEquals("http://news.example/", ((TextView) row(bar, 2).findViewById(R.id.textView2)).getText().toString());
        // Stored web favorites hold the address and then the title, split by the separator that
        // replace turns into \r for the check.
        assertEquals("http://news.example/\rNews", TaskManagerUtils.loadUrlFavorites().get(-4).replace("@-_bSppSS@", "\r"));
    }

    /** Back on the picker that button opens; the button then opens another one. */
    private static void backAndReopen(View button) {
        button.performClick();
        AlertDialog picker = dialog();
        picker.onBackPressed();
        idle();
        button.performClick();
        // The next click must show a new dialog, not the dismissed one.
        assertNotSame(picker, dialog());
    }

    @Test
    public void backOnAPickerLetsAddOpenOneAgain() {
        backAndReopen(open(0).firstButton);
        provider("com.example.weather", "Weather", false);
        widgets.setAllowedToBindAppWidgets(true);
        MainActivity.proUnlocked = true;
        // On mode 1, add-all is given a provider, permission to bind and pro, so that it reaches
        // its picker list.
        backAndReopen(open(1).addAllButton);
    }

    @Test
    public void anEmptyWebAddressAddsNothing() {
        MainActivity.proUnlocked = true;
        LaunchIconBar bar = open(1);
        bar.firstButton.performClick();
        shadowOf(dialog()).clickOnItem(4);
        AlertDialog url = dialog();
        ((EditText) url.findViewById(R.id.EditText01)).setText("");
        // Even in pro, OK on an empty address adds no id and stores no web favorite.
        press(url, DialogInterface.BUTTON_POSITIVE);
        assertTrue(bar.widgetIds.isEmpty());
        assertTrue(TaskManagerUtils.loadUrlFavorites().isEmpty());
    }

    @Test
    public void addBatchBindsTheCheckedProviders() {
        MainActivity.proUnlocked = true;
        LaunchIconBar bar = open(1);
        // with no provider there is nothing to bind
        bar.addAllButton.performClick();
        assertEquals("Add widgets (0)", shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        AppWidgetProviderInfo weather = provider("com.example.weather", "Weather", false);
        provider("com.example.notes", "Notes", false);
        // binding is not allowed yet: the system is asked to bind the first provider, and its
        // answer comes back as 4; a refusal asks no more
        bar.addAllButton.performClick();
        Intent ask = shadowOf(bar).getNextStartedActivityForResult().intent;
        assertEquals("android.appwidget.action.APPWIDGET_BIND", ask.getAction());
        assertEquals(weather.provider, ask.getParcelableExtra("appWidgetProvider"));
        assertTrue(ask.getIntExtra("appWidgetId", -1) >= 0);
        shadowOf(bar).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(bar).getNextStartedActivityForResult());
        bar.addAllButton.performClick();
        ask = shadowOf(bar).getNextStartedActivityForResult().intent;
        // Binding is allowed before the OK answer, and the editor goes on to list both providers.
        widgets.setAllowedToBindAppWidgets(true);
        shadowOf(bar).receiveResult(ask, Activity.RESULT_OK, new Intent());
        AlertDialog list = dialog();
        assertEquals("Add widgets (2)", shadowOf(list).getTitle().toString());
        // Only item 1, Notes, is checked, so one widget is bound and shown.
        list.getListView().setItemChecked(1, true);
        press(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, bar.widgetIds.size());
        assertEquals("Notes", title(bar, 0));
    }

    @Test
    public void saveWritesListsAndIdsThenClosesAndTheServiceReloads() {
        TaskManagerUtils.saveFavorites(Arrays.asList("com.example.maps,com.example.maps.Main"), "2");
        // Five fixed entries alternate in sid0 to sid4: i = 2 gives -2048 - 0 = -2048, and i = 3
        // gives -2048 - 1 = -2049.
        for (int i = 0; i < 5; i++) prefs.edit().putInt("sid" + i, -2048 - (i % 2)).commit();
        ActivityController<LaunchIconBar> controller = Robolectric.buildActivity(LaunchIconBar.class).setup();
        LaunchIconBar bar = controller.get();
        assertEquals(5, bar.widgetIds.size());
        // Save writes the ids and the app lists and finishes; afterwards sid2 still holds -2048
        // while sid3 reads -1.
        bar.saveButton.performClick();
        assertTrue(bar.isFinishing());
        assertEquals(-2048, prefs.getInt("sid2", 0));
        assertEquals(-1, prefs.getInt("sid3", 0));
        assertEquals(Arrays.asList("com.example.maps,com.example.maps.Main"), TaskManagerUtils.loadFavorites("2"));
        controller.pause().stop().destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Destroying the editor after Save sends ADD_WIDGET as its last broadcast.
        assertEquals("gpc.myweb.hinet.net.FloatingWorld.ADD_WIDGET", sent.get(sent.size() - 1).getAction());

        LaunchIconBar closed = open(2);
        row(closed, 0).findViewById(R.id.imageButton3).performClick();
        // thirdButton closes without saving, so the removal on mode 2 is dropped and the stored
        // list keeps its one app.
        closed.thirdButton.performClick();
        assertTrue(closed.isFinishing());
        assertEquals(1, TaskManagerUtils.loadFavorites("2").size());
    }
}
