/*
 * Robolectric tests that drive the floating panel service, RService, through its real start path
 * and then act on it as a user or the system would: clicks, touches, key presses, broadcasts and
 * dialog buttons. Results are checked on the views' visibility, the window manager's attached
 * views, the window flags and the default shared preferences. setUp resets the static flags
 * MainActivity.proUnlocked and RService.isRunning, and it registers a "Maps" app before each test.
 * Each test then starts a service through start(), which keeps the controller for tearDown.
 * Several tests destroy the service and start it again to show what the preferences carry over.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import static org.junit.Assert.*;
import static gpc.myweb.hinet.net.FloatingWorld.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PanelServiceTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Null until start() runs; each call to start() replaces it, so tearDown only ever destroys
     * the latest service.
     */
    private ServiceController<RService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Static fields outlive a single test, so a pro unlock or a running flag left by one test
        // would otherwise change the next.
        MainActivity.proUnlocked = false;
        RService.isRunning = false;
        // The favourites used below point at com.example.maps, and the shortcut's label is
        // asserted as "Maps".
        installApp("com.example.maps", "Maps");
    }

    @After
    public void tearDown() {
        // Tests that already called controller.destroy() leave isRunning false (see the first
        // test), so this guard keeps the service from being destroyed twice.
        if (controller != null && RService.isRunning) controller.destroy();
    }

    /** Starts the panel as the settings do, and lays its window out at a phone's size. */
    private RService start() throws Exception {
        // Goes through the same entry point as the settings, and the intent it queues is replayed
        // below, so the service sees the same extras, including force_show.
        MainActivity.startService(app, false);
        Intent intent = startedService();
        // create() followed by startCommand() follows the platform lifecycle order; idle() then
        // runs work the service posted to the main looper.
        controller = Robolectric.buildService(RService.class, intent).create().startCommand(0, 1);
        idle();
        return controller.get();
    }

    /**
     * Measuring with UNSPECIFIED lets every entry take its natural size, so scroll offsets are
     * measured against laid-out children rather than zero sizes.
     */
    private static void layout(RService service) {
        service.floatingView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        service.floatingView.layout(0, 0, service.floatingView.getMeasuredWidth(), service.floatingView.getMeasuredHeight());
    }

    /**
     * Toolbar buttons carry their drawable resource id as the view tag.
     */
    private static View tool(ViewGroup row, int drawable) {
        return row.findViewWithTag(drawable);
    }

    @Test
    public void startShowsTheFloatingButtonAndStopTakesEverythingAway() throws Exception {
        RService service = start();
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        assertTrue(windows.getViews().contains(service.floatingButton));
        assertTrue(windows.getViews().contains(service.floatingView));
        // started from the settings with force_show: the panel is open
        assertEquals(View.GONE, service.floatingButton.getVisibility());
        assertEquals(View.VISIBLE, service.floatingView.getVisibility());
        assertTrue(RService.isRunning);
        // need_restart stays true only while the service runs; the boot test depends on this flag.
        assertTrue(prefs.getBoolean("need_restart", false));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof ServiceEventReceiver));

        controller.destroy();
        assertFalse(RService.isRunning);
        assertFalse(prefs.getBoolean("need_restart", true));
        assertTrue(windows.getViews().isEmpty());
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof ServiceEventReceiver));
    }

    @Test
    public void bootRestartsThePanelOnlyWhenItWasRunningAndAutoRestartIsOn() {
        // auto_restart is left unset here, so this first boot exercises its default, which
        // restarts the panel.
        prefs.edit().putBoolean("need_restart", true).putBoolean("stop_watch_running", true).commit();
        new TaskReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedService() also takes this start off the queue, so the final assertNull
        // sees only starts from the two later boots.
        assertEquals(RService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("stop_watch_running", true));

        // Neither of these boots may start the service: the first has auto_restart off, and the
        // second has auto_restart on but need_restart false.
        prefs.edit().putBoolean("auto_restart", false).commit();
        new TaskReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        prefs.edit().putBoolean("auto_restart", true).putBoolean("need_restart", false).commit();
        new TaskReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void thePanelOpensOnTheButtonAndClosesOnCloseBackOutsideAndLaunch() throws Exception {
        TaskManagerUtils.saveFavorites(Arrays.asList("com.example.maps,com.example.maps.Main"), "");
        // The panel's only entry is the shortcuts group, so child 0 holds the Maps label below.
        entries(-2049);
        prefs.edit().putBoolean("auto_close_when_click_outside", true).commit();
        RService service = start();
        assertEquals(View.VISIBLE, service.panel.getVisibility());
        service.closeButton.performClick();
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
        assertEquals(View.VISIBLE, service.floatingButton.getVisibility());

        service.floatingButton.performClick();
        assertEquals(View.VISIBLE, service.panel.getVisibility());
        // An open panel clears FLAG_NOT_FOCUSABLE so that key events such as BACK reach
        // scrollView.
        assertEquals(0, service.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        service.scrollView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, service.panel.getVisibility());

        service.floatingButton.performClick();
        touch(service.floatingView, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
        // Closing by an outside touch makes the window unfocusable again, which hands key input
        // back to the app underneath.
        assertTrue((service.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        service.floatingButton.performClick();
        View maps = ((ViewGroup) ((ViewGroup) service.panel.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("Maps", ((TextView) maps).getText().toString());
        // Launching a shortcut starts its component and also closes the panel.
        maps.performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.maps.Main", launch.getComponent().getClassName());
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
    }

    @Test
    public void draggingMovesTheButtonAndTheNextStartKeepsThePlace() throws Exception {
        RService service = start();
        service.closeButton.performClick();
        // Dragging while the panel is closed moves only the button: x follows the MOVE to 120, and
        // the UP at 130 does not move it further. The final position is written to icon_x and
        // icon_y.
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 10, 400);
        touch(service.floatingButton, MotionEvent.ACTION_MOVE, 120, 250);
        touch(service.floatingButton, MotionEvent.ACTION_UP, 130, 250);
        assertEquals(View.GONE, service.floatingView.getVisibility());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floatingButton.getLayoutParams();
        int x = params.x, y = params.y;
        assertEquals(120, x);
        assertEquals(y, (int) (service.iconY));
        assertEquals(x, (int) prefs.getFloat("icon_x", -1));
        assertEquals(y, (int) prefs.getFloat("icon_y", -1));
        controller.destroy();

        // A fresh service reads icon_x and icon_y back, so the button reopens where it was
        // dropped.
        RService again = start();
        WindowManager.LayoutParams kept = (WindowManager.LayoutParams) again.floatingButton.getLayoutParams();
        assertEquals(x, kept.x);
        assertEquals(y, kept.y);
    }

    @Test
    public void resizingSnapsToWholeEntriesInTheScrollDirection() throws Exception {
        // Two entries under the default style give scrollMode 1, which sizes the panel in whole
        // entries along x.
        entries(-2048, -2049);
        RService service = start();
        assertEquals(1, service.scrollMode);
        int unitX = service.snapUnitX;
        touch(service.resizeHandle, MotionEvent.ACTION_DOWN, 100, 100);
        // The drag is in pixels, unitX times density, while widthOffset is compared in the units
        // of snapUnitX. A drag of half an entry ends with widthOffset at exactly two entries.
        touch(service.resizeHandle, MotionEvent.ACTION_MOVE, 100 + unitX * service.density * 0.5f, 100);
        touch(service.resizeHandle, MotionEvent.ACTION_UP, 100 + unitX * service.density * 0.5f, 100);
        assertEquals(unitX * 2, service.widthOffset);
        assertEquals(unitX * 2, prefs.getInt("width_offset", 0));
        touch(service.resizeHandle, MotionEvent.ACTION_DOWN, 100, 100);
        // No MOVE is sent here, so the UP alone applies the change: dragging back by 0.8 of an
        // entry leaves exactly one entry.
        touch(service.resizeHandle, MotionEvent.ACTION_UP, 100 - unitX * service.density * 0.8f, 100);
        assertEquals(unitX, service.widthOffset);
        controller.destroy();

        // Style "1" gives scrollMode 0, where the height snaps to snapUnitY instead.
        prefs.edit().putString("panel_style", "1").commit();
        service = start();
        assertEquals(0, service.scrollMode);
        int height = service.yOffset;
        touch(service.resizeHandle, MotionEvent.ACTION_DOWN, 100, 100);
        // A drag of 0.2 of a unit leaves yOffset unchanged, while 0.4 of a unit adds exactly one
        // snapUnitY. The scroll view's layout height follows yOffset.
        touch(service.resizeHandle, MotionEvent.ACTION_UP, 100, 100 + service.snapUnitY * 0.2f);
        assertEquals(height, service.yOffset);
        touch(service.resizeHandle, MotionEvent.ACTION_DOWN, 100, 100);
        touch(service.resizeHandle, MotionEvent.ACTION_UP, 100, 100 + service.snapUnitY * 0.4f);
        assertEquals(height + service.snapUnitY, service.yOffset);
        assertEquals(service.yOffset, service.scrollView.getLayoutParams().height);
    }

    @Test
    public void aScrollSettlesOnAWholeEntry() throws Exception {
        entries(-2048, -2049, -2051);
        RService service = start();
        layout(service);
        // This is the pixel width of one entry; with it as u, a scroll to about 4u/3 settles back
        // to u.
        int unit = (int) (service.snapUnitX * service.density);
        service.scrollView.scrollTo(unit + unit / 3, 0);
        touch(service.scrollView, MotionEvent.ACTION_UP, 5, 5);
        // The settle is animated, so the looper is run for 500 ms of clock time before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(unit, service.scrollView.getScrollX());
        service.scrollView.scrollTo(unit * 2 - unit / 3, 0);
        // About 5u/3 is nearer to 2u than to u, so computeScrollPosition picks 2u; mode 1 is the
        // horizontal case.
        assertEquals(unit * 2, RService.computeScrollPosition(service, 1));
    }

    @Test
    public void theSavedEntriesFillThePanelInTheirOrder() throws Exception {
        AppWidgetProviderInfo weather = new AppWidgetProviderInfo();
        weather.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        weather.label = "Weather";
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, weather);
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(-2, "http://a.example/@-_bSppSS@A");
        TaskManagerUtils.saveUrlFavorites(pages);
        TaskManagerUtils.saveFavorites(Arrays.asList("com.example.maps,com.example.maps.Main"), "");
        // The entries are a web page (key -2 of the URL favourites), bound widget 7, the shortcuts
        // (-2049), the timer (-2048) and the camera (-2051). Children 0 to 4 follow this same
        // order.
        entries(-2, 7, -2049, -2048, -2051);
        RService service = start();
        assertEquals(5, service.panel.getChildCount());
        ViewGroup page = (ViewGroup) service.panel.getChildAt(0);
        TouchWebView web = (TouchWebView) page.getChildAt(0);
        // The web page loads only the text before the "@-_bSppSS@" marker of the saved value.
        assertEquals("http://a.example/", ((ShadowWebView) Shadow.extract(web)).getLastLoadedUrl());
        assertTrue(service.panel.getChildAt(1) instanceof AppWidgetHostView);
        assertEquals(7, ((AppWidgetHostView) service.panel.getChildAt(1)).getAppWidgetId());
        assertSame(service.timerPanel, service.panel.getChildAt(3));
        assertSame(service.cameraPreview.getParent(), service.panel.getChildAt(4));

        // the web page's toolbar
        web.loadUrl("http://a.example/next");
        // Home returns to the saved address even after the page has moved to /next.
        tool(page, R.drawable.ic_menu_home).performClick();
        assertEquals("http://a.example/", ((ShadowWebView) Shadow.extract(web)).getLastLoadedUrl());
        tool(page, R.drawable.ic_menu_set_as).performClick();
        assertEquals("http://a.example/", shadowOf(app).getNextStartedActivity().getDataString());
        service.floatingButton.performClick();
        // proUnlocked is false here, so marking leaves the saved favourite unchanged; the next
        // test shows the change with pro.
        tool(page, R.drawable.ic_menu_mark).performClick();
        assertEquals("http://a.example/@-_bSppSS@A", TaskManagerUtils.loadUrlFavorites().get(-2));
        // A long press on the page hides its toolbar, which is child 1 of the page group.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        assertEquals(View.GONE, page.getChildAt(1).getVisibility());

        // a shortcut's long press offers to delete it, which is saved
        View maps = ((ViewGroup) ((ViewGroup) service.panel.getChildAt(2)).getChildAt(0)).getChildAt(0);
        // Confirming the delete dialog empties the saved favourites, not just the view.
        maps.performLongClick();
        AlertDialog delete = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(TaskManagerUtils.loadFavorites("").isEmpty());

        // a widget's long press does nothing until the options turn the edit mode on
        AppWidgetHostView widget = (AppWidgetHostView) service.panel.getChildAt(1);
        // Before edit mode the widget's long press is not handled, so performLongClick() returns
        // false.
        assertFalse(widget.performLongClick());
        service.optionsButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(service.panel.getChildAt(1).performLongClick());
        AlertDialog remove = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) remove.findViewById(android.R.id.message)).getText().toString().endsWith("Weather"));
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The widget's slot, sid1, is saved as -1, and the panel drops from five children to four.
        assertEquals(-1, prefs.getInt("sid1", 0));
        assertEquals(4, service.panel.getChildCount());
    }

    @Test
    public void aMarkedFavouriteNeedsPro() throws Exception {
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(-2, "http://a.example/@-_bSppSS@A");
        TaskManagerUtils.saveUrlFavorites(pages);
        entries(-2);
        // With pro unlocked, mark saves the current page on both sides of the marker, so it
        // becomes the new home.
        MainActivity.proUnlocked = true;
        RService service = start();
        ViewGroup page = (ViewGroup) service.panel.getChildAt(0);
        TouchWebView web = (TouchWebView) page.getChildAt(0);
        web.loadUrl("http://a.example/news");
        tool(page, R.drawable.ic_menu_mark).performClick();
        assertEquals("http://a.example/news@-_bSppSS@http://a.example/news", TaskManagerUtils.loadUrlFavorites().get(-2));
        tool(page, R.drawable.ic_menu_home).performClick();
        assertEquals("http://a.example/news", ((ShadowWebView) Shadow.extract(web)).getLastLoadedUrl());
    }

    @Test
    public void broadcastsReloadThePanelAndUpdateTheState() throws Exception {
        entries(-2048);
        RService service = start();
        service.closeButton.performClick();
        // The entry list changes while the panel is closed; UPDATE_CONFIG alone leaves the single
        // old child in place.
        entries(-2051, -2048);
        app.sendBroadcast(new Intent("gpc.myweb.hinet.net.UPDATE_CONFIG"));
        idle();
        assertEquals(1, service.panel.getChildCount());
        // ADD_WIDGET rebuilds the panel with the new entries and opens it; its work is delayed, so
        // the looper runs for 50 ms.
        app.sendBroadcast(new Intent("gpc.myweb.hinet.net.FloatingWorld.ADD_WIDGET"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(2, service.panel.getChildCount());
        assertNotNull(service.cameraPreview);
        assertEquals(View.VISIBLE, service.panel.getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(service.screenOff);
        // While the screen is reported off, the button does not reopen the panel; SCREEN_ON lifts
        // this.
        service.closeButton.performClick();
        service.floatingButton.performClick();
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        service.floatingButton.performClick();
        assertEquals(View.VISIBLE, service.panel.getVisibility());

        // The level is scaled by EXTRA_SCALE to a percentage: 45 of 50 gives 90.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        idle();
        assertEquals(90, service.batteryLevel);
    }

    @Test
    public void settingsChangedWhileClosedApplyWhenTheButtonOpensThePanel() throws Exception {
        entries(-2048);
        RService service = start();
        service.closeButton.performClick();
        entries(-2051, -2048);
        prefs.edit().putBoolean("auto_close_when_click_outside", true).commit();
        app.sendBroadcast(new Intent("gpc.myweb.hinet.net.UPDATE_CONFIG"));
        idle();
        // Opening from the button applies the changes held from the earlier UPDATE_CONFIG: both
        // entries and the outside-touch close.
        service.floatingButton.performClick();
        assertEquals(2, service.panel.getChildCount());
        assertEquals(View.VISIBLE, service.panel.getVisibility());
        touch(service.floatingView, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
    }

    @Test
    public void theWatchedAppIsCheckedAgainUntilItLeaves() throws Exception {
        topApp("com.example.maps");
        RService service = start();
        service.optionsButton.performClick();
        AlertDialog options = dialog();
        ((ViewGroup) find(options.getWindow().getDecorView(), android.widget.Button.class).getParent()).getChildAt(1).performClick();
        press(options, DialogInterface.BUTTON_NEGATIVE);
        // While the watched app stays on top, five seconds of checks leave the panel open; after
        // it leaves, the panel closes within 1.6 seconds.
        advance(5000);
        assertEquals(View.VISIBLE, service.panel.getVisibility());
        topApp("com.example.mail");
        advance(1600);
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
    }

    @Test
    public void thePanelTakesTheChosenStyleOrTheWallpaper() throws Exception {
        entries(-2048);
        prefs.edit().putString("panel_style", "2").commit();
        RService service = start();
        assertEquals(1, service.scrollMode);
        // Style "2" selects the MyScrollView2 scroller with the s2 background and scrolls along x.
        assertTrue(service.scrollView instanceof android.widget.MyScrollView2);
        assertEquals(R.drawable.s2, shadowOf(service.scrollView.getBackground()).getCreatedFromResId());
        controller.destroy();

        // The path is resolved against the test's working directory, and the service decodes the
        // image from that file path.
        String wallpaper = new java.io.File("src/main/res/drawable/s0.png").getAbsolutePath();
        prefs.edit().putString("panel_style", "0").putString("use_wallpaper2", "").putString("wallpaper_path", wallpaper).commit();
        service = start();
        assertEquals(0, service.scrollMode);
        android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) service.scrollView.getBackground()).getBitmap();
        assertEquals(wallpaper, shadowOf(image).getCreatedFromPath());
    }
}
