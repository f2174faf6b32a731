/*
 * Runs as a foreground service that keeps three windows: a dimming backdrop, the floating button
 * and the panel window with its title bar, toolbar, scroll view and resize handle. onCreate loads
 * the settings and creates the windows, then builds the entries from the saved slots sid0..sid63
 * and registers for screen, time, battery and the app's own broadcasts. showPanel and hidePanel
 * switch between button and panel. The listener classes call back into the instance methods and
 * the static helpers that take the service, and share state through the package-visible fields.
 * Positions, sizes and the stopwatch state are written back to the default SharedPreferences so a
 * restarted service resumes them.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MyScrollView;
import android.widget.MyScrollView2;
import android.widget.TextView;
import android.widget.Toast;

import gpc.myweb.hinet.net.TaskManager.API_LV16;
import gpc.myweb.hinet.net.TaskManager.API_LV_11;
import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The floating panel: a floating button that opens a panel over every app, holding the entries
 * that the launcher editor saved (app widgets, the launcher, web pages, the stopwatch and the
 * camera) under a toolbar.
 */
public class RService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so other code in the process can tell whether the
     * service is alive.
     */
    static boolean isRunning = false;
    /**
     * The options and quick-launch dialogs use this instance and the search dialog uses
     * searchKeyListener.
     */
    static final DialogInterface.OnKeyListener dialogKeyListener = new KeyIgnoreListener();
    static final DialogInterface.OnKeyListener searchKeyListener = new KeyIgnoreListener();
    static final DialogInterface.OnKeyListener keyListener = new KeyIgnoreListener();

    Context context = this;
    RServiceHandler handler;
    WindowManager windowManager;
    ActivityManager activityManager;
    PackageManager packageManager;
    WidgetHost appWidgetHost;
    private AppWidgetManager widgetManager;
    private SharedPreferences prefs;
    private ServiceEventReceiver receiver;
    float density;
    int screenHeight;

    // windows: the floating button, the panel window and the backdrop behind it
    ImageView floatingButton;
    /**
     * The same ImageView as floatingButton; createWindows assigns both, and this name is used to
     * add and remove the window.
     */
    ImageView iconView;
    private WindowManager.LayoutParams iconParams;
    LinearLayout floatingView;
    /**
     * Parameters of the panel window; showPanel and hidePanel toggle its FLAG_NOT_FOCUSABLE, and
     * dialogs copy its type.
     */
    WindowManager.LayoutParams layoutParams;
    View overlayView;
    /**
     * Starts at 0x0 and is stretched to the whole screen by showPanel.
     */
    WindowManager.LayoutParams overlayParams;
    LinearLayout cornerView;
    LinearLayout menuView;
    LinearLayout panel;
    FrameLayout scrollView;
    ImageView actionButton;
    Button optionsButton;
    Button closeButton;
    ImageView resizeHandle;

    // moving and resizing, see FloatingViewTouchListener
    float floatX, floatY, iconX, iconY;
    int grabX, grabY, downX, downY;
    boolean dragging, resizing, resizable;
    int windowX, windowY, handleOffsetX, handleOffsetY;
    float touchStartX, touchStartY;
    /**
     * widthOffset is in dp (updateSize multiplies by density), while yOffset is a height in pixels
     * (setYOffset uses it as is).
     */
    int widthOffset, startWidthOffset, yOffset;
    boolean snapX, snapY;
    /**
     * snapUnitX is multiplied by density wherever it becomes pixels; snapUnitY is already in
     * pixels.
     */
    int snapUnitX, snapUnitY;
    /**
     * 0 gives a vertical MyScrollView, any other value a horizontal MyScrollView2.
     */
    int scrollMode;
    boolean autoScroll;

    // state and settings
    boolean panelBusy, panelDisabled, screenOff, configChanged;
    boolean autoHide, hideAfterClick, favoriteMode, widgetEditMode;
    boolean launchedLaunchBar, memoryCleaning, watchingTopTask;
    String watchedPackage;
    int batteryLevel, batteryPlugged, batteryTemperature, batteryVoltage;
    AlertDialog dialog;
    boolean dialogShowing;

    // entries
    final int[] widgetIds = new int[64];
    /**
     * urlKeys[slot] holds the web-page id of that slot, so refreshFavorites can find a page's
     * current value through its extra.
     */
    final int[] urlKeys = new int[64];
    HashMap<Integer, String> urlFavorites = new HashMap<Integer, String>();
    private final List<TouchWebView> webViews = new ArrayList<TouchWebView>();
    /**
     * Keyed by the same "package,activity" strings as shortcutKeys, filled while the launcher
     * entry is built.
     */
    final HashMap<String, ShortcutInfo> shortcutItems = new HashMap<String, ShortcutInfo>();
    final List<String> shortcutKeys = new ArrayList<String>();

    // stopwatch
    boolean stopWatchRunning, stopWatchPaused, timerRenderPaused, timerLoopPaused, autoRestore;
    long startTime, pauseTime;
    final List<Long> laps = new ArrayList<Long>();
    TextView timerView;
    LinearLayout timerPanel;
    View restoreTarget;
    AlertDialog stopWatchDialog;

    // camera
    CameraPreview cameraPreview;
    String storagePath;
    final PictureSavedCallback pictureCallback = new PictureSavedCallback(this);
    MediaRecorder recorder;
    private String recordPath;

    private final ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
    private final ItemClickListener itemClickListener = new ItemClickListener(this);
    private final ShortcutLongClickListener2 longClickListener = new ShortcutLongClickListener2(this);
    private final FloatingViewTouchListener touchListener = new FloatingViewTouchListener(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // need_restart stays true while the service runs and is set false only in onDestroy.
        prefs.edit().putBoolean("need_restart", true).commit();
        handler = new RServiceHandler(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        packageManager = getPackageManager();
        widgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new WidgetHost(this);
        // Hosted widgets are updated only while listening; onDestroy stops it.
        appWidgetHost.startListening();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        screenHeight = metrics.heightPixels;
        // Both units are positive here, so snapX and snapY always end up true.
        snapUnitX = 280;
        snapUnitY = (int) (200 * density);
        snapX = snapUnitX > 0;
        snapY = snapUnitY > 0;
        // Restores the stopwatch from the keys that updateStopWatchView writes.
        stopWatchRunning = prefs.getBoolean("stop_watch_running", false);
        stopWatchPaused = prefs.getBoolean("stop_watch_running_pause", false);
        startTime = prefs.getLong("stop_watch_time", 0);
        pauseTime = prefs.getLong("stop_watch_time_pause", 0);
        // Order matters: createWindows uses the positions loaded here, and refreshPanel adds to
        // menuView and cornerView created there.
        loadSettings();
        createWindows();
        refreshPanel();
        startForeground(1, buildNotification());
        receiver = new ServiceEventReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("gpc.myweb.hinet.net.FloatingWorld.ADD_WIDGET");
        filter.addAction("gpc.myweb.hinet.net.FloatingWorld.POPUP");
        filter.addAction("gpc.myweb.hinet.net.UPDATE_CONFIG");
        // Unregistered in onDestroy; the POPUP action is also what the notification's tap sends.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, hence the check.
        if (intent != null) {
            // Puts width and height back to one snap unit each and saves them through
            // updatePosition.
            if (intent.getBooleanExtra("reset_w_h", false)) {
                widthOffset = snapUnitX;
                yOffset = snapUnitY;
                updateSize();
                setYOffset(this, yOffset);
                updatePosition(this);
            }
            if (intent.getBooleanExtra("force_show", false)) showPanel();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        prefs.edit().putBoolean("need_restart", false).commit();
        unregisterReceiver(receiver);
        // Drops every pending message so none runs on the torn-down views.
        handler.removeCallbacksAndMessages(null);
        clearPanel(this);
        appWidgetHost.stopListening();
        // Removes the three windows added in createWindows.
        windowManager.removeView(iconView);
        windowManager.removeView(floatingView);
        windowManager.removeView(overlayView);
        stopForeground(true);
        super.onDestroy();
    }

    private Notification buildNotification() {
        // Tapping the notification broadcasts POPUP to this package only.
        Intent popup = new Intent("gpc.myweb.hinet.net.FloatingWorld.POPUP").setPackage(getPackageName());
        Notification note = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.running))
                .setContentIntent(PendingIntent.getBroadcast(this, 0, popup, 0)).build();
        if (MyApplication.apiLevel >= 16) new API_LV16().hide_icon(note);
        return note;
    }

    private void loadSettings() {
        // panel_style is stored as a string; integer division maps "0" and "1" to scroll mode 0,
        // "2" and "3" to 1, so the default "3" is horizontal. A non-numeric value throws
        // NumberFormatException.
        int style = Integer.valueOf(prefs.getString("panel_style", "3"));
        scrollMode = style / 2;
        autoScroll = prefs.getBoolean("auto_scroll", true);
        autoHide = prefs.getBoolean("auto_close_when_click_outside", false);
        hideAfterClick = prefs.getBoolean("auto_close_when_launch", true);
        favoriteMode = TaskManagerUtils.verifyActivation(context) || MainActivity.proUnlocked;
        storagePath = prefs.getString("working_path", Environment.getExternalStorageDirectory().getPath());
        widthOffset = prefs.getInt("width_offset", snapUnitX);
        yOffset = prefs.getInt("y_offset", snapUnitY);
        floatX = prefs.getFloat("float_x", 0);
        floatY = prefs.getFloat("float_y", 0);
        iconX = prefs.getFloat("icon_x", 0);
        // Default icon height is a third of the screen, e.g. 640 on a 1920-pixel display.
        iconY = prefs.getFloat("icon_y", screenHeight / 3);
    }

    private WindowManager.LayoutParams windowParams(int width, int height, int flags) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE, flags, -3);
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    private int dp(int value) {
        // Truncates: with density 1.5, dp(45) is 67 pixels.
        return (int) (value * density);
    }

    private void createWindows() {
        overlayView = new View(this);
        // The backdrop never takes touches or focus; it only dims what lies behind the panel.
        overlayView.setBackgroundColor(0x60000000);
        overlayParams = windowParams(0, 0, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Added first, so it sits under the button and the panel.
        windowManager.addView(overlayView, overlayParams);

        floatingButton = iconView = new ImageView(this);
        floatingButton.setImageResource(R.drawable.icon);
        floatingButton.setOnClickListener(itemClickListener);
        floatingButton.setOnLongClickListener(longClickListener);
        floatingButton.setOnTouchListener(touchListener);
        iconParams = windowParams(dp(48), dp(48), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        iconParams.x = (int) iconX;
        iconParams.y = (int) iconY;
        windowManager.addView(iconView, iconParams);

        floatingView = new LinearLayout(this);
        floatingView.setOrientation(LinearLayout.VERTICAL);
        floatingView.setOnTouchListener(touchListener);
        floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new EmptyGlobalLayoutListener(this));
        cornerView = new LinearLayout(this);
        cornerView.setBackgroundColor(0xff202020);
        cornerView.setGravity(Gravity.CENTER_VERTICAL);
        cornerView.setOnTouchListener(touchListener);
        actionButton = new ImageView(this);
        actionButton.setImageResource(R.drawable.icon);
        actionButton.setOnClickListener(itemClickListener);
        cornerView.addView(actionButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
        // Zero-width view with weight 1 pushes options and close to the right edge.
        cornerView.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        optionsButton = new Button(this);
        optionsButton.setText(R.string.options);
        optionsButton.setOnClickListener(itemClickListener);
        cornerView.addView(optionsButton);
        closeButton = new Button(this);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(itemClickListener);
        closeButton.setOnLongClickListener(longClickListener);
        cornerView.addView(closeButton);
        floatingView.addView(cornerView);

        menuView = new LinearLayout(this);
        menuView.setOrientation(LinearLayout.VERTICAL);
        menuView.setOnTouchListener(touchListener);
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setBackgroundColor(0xff303030);
        // Each toolbar button carries its drawable id as tag, set in addToolButton.
        for (int id : new int[] {R.drawable.search, R.drawable.quick_launch, R.drawable.memory_clean, R.drawable.ic_menu_back})
            addToolButton(toolbar, id);
        menuView.addView(toolbar);
        floatingView.addView(menuView);
        resizeHandle = new ImageView(this);
        resizeHandle.setImageResource(R.drawable.btn_resize);
        resizeHandle.setOnTouchListener(touchListener);
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(24));
        handleParams.gravity = Gravity.RIGHT;
        // The scroll view is later inserted at index 1, between the toolbar and this handle.
        menuView.addView(resizeHandle, handleParams);

        layoutParams = windowParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        layoutParams.x = (int) floatX;
        layoutParams.y = (int) floatY;
        // Starts hidden; FLAG_WATCH_OUTSIDE_TOUCH reports touches outside the panel to its touch
        // listener as ACTION_OUTSIDE.
        floatingView.setVisibility(View.GONE);
        windowManager.addView(floatingView, layoutParams);
    }

    /**
     * The drawable id becomes the tag and its entry name the content description, so one
     * toolbarListener serves every such button.
     */
    private ImageView addToolButton(ViewGroup row, int drawable) {
        ImageView button = new ImageView(this);
        button.setImageResource(drawable);
        button.setTag(drawable);
        button.setContentDescription(getResources().getResourceEntryName(drawable));
        button.setOnClickListener(toolbarListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(36));
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        row.addView(button, params);
        return button;
    }

    // Builds the panel again from the saved configuration: the entries sid0..sid63 in the panel
    // style, over the wallpaper when one is in use
    final void refreshPanel() {
        // On the first build there is no scroll view; later builds first release the old entries
        // and remove the old scroll view.
        if (scrollView != null) {
            clearPanel(this);
            menuView.removeView(scrollView);
        }
        // Keeps the old panel's visibility across the rebuild; the first build starts invisible.
        boolean visible = panel != null && panel.getVisibility() == View.VISIBLE;
        panel = new LinearLayout(this);
        panel.setOrientation(scrollMode == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (scrollMode == 0) {
            MyScrollView view = new MyScrollView(this);
            view.setScrollSettleListener(new ScrollAnimationListener(this));
            view.setScrollKeyListener(new KeyEventListener(this));
            scrollView = view;
        } else {
            MyScrollView2 view = new MyScrollView2(this);
            view.setScrollSettleListener(new ScrollAnimationListener(this));
            view.setScrollKeyListener(new KeyEventListener(this));
            scrollView = view;
        }
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new ScrollReleaseTouchListener(this));
        scrollView.addView(panel);
        String wallpaper = prefs.getString("wallpaper_path", "");
        Bitmap image = null;
        // The wallpaper is decoded only when use_wallpaper2 is an empty string and a path is
        // saved; otherwise the style's drawable is used.
        if (prefs.getString("use_wallpaper2", "0").equals("") && wallpaper.length() > 0)
            image = TaskManagerUtils.decodeSampledBitmap(wallpaper, 512);
        if (image != null) scrollView.setBackground(new BitmapDrawable(getResources(), image));
        else scrollView.setBackgroundResource(getResources().getIdentifier("s" + prefs.getString("panel_style", "3"), "drawable", getPackageName()));
        menuView.addView(scrollView, 1);

        urlFavorites = TaskManagerUtils.loadUrlFavorites();
        // Keys of the launcher entry; clearPanel empties the list, so rebuilding does not repeat
        // them.
        shortcutKeys.addAll(TaskManagerUtils.loadFavorites(""));
        for (int i = 0; i < 64; i++) {
            // An unset slot reads -1, for which createEntry returns null and no view is added.
            widgetIds[i] = prefs.getInt("sid" + i, -1);
            View entry = createEntry(widgetIds[i], i);
            if (entry != null) panel.addView(entry);
        }
        // Only a panel with at least one entry may be resized.
        resizable = panel.getChildCount() > 0;
        panel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        updateSize();
        setYOffset(this, yOffset);
    }

    /**
     * Chosen by id: -2048, -2049 and -2051 are the stopwatch, launcher and camera, -2 to -1024 a
     * web page, any other negative nothing, and 0 or more an app widget. E.g. -5 gives a web page,
     * 17 a widget if the manager still knows it.
     */
    private View createEntry(int id, int index) {
        if (id == -2048) return createStopWatch();
        if (id == -2049) return createLauncher();
        if (id == -2051) return createCamera();
        if (id <= -2 && id >= -1024) return createWebPage(id, index);
        if (id < 0) return null;
        AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(id);
        if (info == null) return null;
        AppWidgetHostView view = appWidgetHost.createView(getApplicationContext(), id, info);
        // The widget's label is kept as its tag.
        view.setTag(info.label);
        view.setOnLongClickListener(new WidgetDeleteLongClickListener(this, id, index));
        return view;
    }

    private LinearLayout createStopWatch() {
        timerPanel = new LinearLayout(this);
        timerPanel.setOrientation(LinearLayout.VERTICAL);
        timerView = new TextView(this);
        timerView.setTextSize(32);
        timerView.setGravity(Gravity.CENTER);
        timerView.setOnClickListener(new StopWatchToggleListener(this));
        timerView.setOnLongClickListener(new StopWatchLapListener(this));
        LinearLayout row = new LinearLayout(this);
        addToolButton(row, R.drawable.ic_menu_recent_history);
        addToolButton(row, R.drawable.ic_menu_block);
        timerPanel.addView(row);
        timerPanel.addView(timerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Message 200 is sent at once here; clearPanel and onScreenOff remove it.
        handler.sendMessage(handler.obtainMessage(200));
        return timerPanel;
    }

    private LinearLayout createLauncher() {
        LinearLayout grid = new LinearLayout(this);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (String key : shortcutKeys) {
            ShortcutInfo item = createShortcut(key);
            shortcutItems.put(key, item);
            // Starts a new row every four shortcuts: nine keys give rows of 4, 4 and 1.
            if (row == null || row.getChildCount() == 4) {
                row = new LinearLayout(this);
                grid.addView(row);
            }
            View view = createShortcutView(item);
            view.setOnLongClickListener(longClickListener);
            row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return grid;
    }

    // An app shortcut of the launcher entry, keyed "package,activity" as the editor saves it
    private ShortcutInfo createShortcut(String key) {
        ShortcutInfo item = new ShortcutInfo();
        // A key without a comma makes parts[1] throw inside the try, so the shortcut keeps the
        // package name as label and gets the app icon.
        String[] parts = key.split(",");
        item.className = "APK";
        item.extra = key;
        item.packageName = parts[0];
        item.label = parts[0];
        try {
            ActivityInfo info = packageManager.getActivityInfo(new ComponentName(parts[0], parts[1]), 0);
            item.label = info.loadLabel(packageManager).toString();
            item.icon = info.loadIcon(packageManager);
        } catch (Exception e) {
            item.icon = getResources().getDrawable(R.drawable.icon);
        }
        return item;
    }

    private View createShortcutView(ShortcutInfo item) {
        TextView view = new TextView(this);
        view.setText(item.label);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setSingleLine(true);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        item.icon.setBounds(0, 0, dp(40), dp(40));
        view.setCompoundDrawables(null, item.icon, null, null);
        view.setTag(item);
        view.setOnClickListener(itemClickListener);
        return view;
    }

    private LinearLayout createWebPage(int id, int index) {
        String value = urlFavorites.get(id);
        if (value == null) return null;
        // Remembers which favorite this slot shows, for refreshFavorites.
        urlKeys[index] = id;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TouchWebView web = new TouchWebView(this);
        web.extra = index;
        web.setTag(value);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        if (MyApplication.apiLevel >= 11) new API_LV_11().setDisplayZoomControls(settings, false);
        web.setWebViewClient(new UrlOverrideWebClient(this));
        web.setWebChromeClient(new WebChromeHandler(this));
        // The value is split on a fixed separator; its first part is the URL, and all parts go to
        // the long-click listener.
        String[] parts = value.split("@-_bSppSS@");
        web.setOnLongClickListener(new WebViewLongClickListener(this, parts, index));
        web.setOnTouchListener(new ViewScrollTouchListener(this));
        web.loadUrl(parts[0]);
        webViews.add(web);
        // Weight 1 gives the page all height above the toolbar row, which becomes child 1 that
        // onWebViewLongClick toggles.
        page.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout row = new LinearLayout(this);
        for (int drawable : new int[] {R.drawable.ic_menu_home, R.drawable.ic_menu_back2, R.drawable.ic_menu_forward,
                R.drawable.ic_menu_refresh, R.drawable.ic_menu_set_as, R.drawable.ic_menu_mark})
            addToolButton(row, drawable);
        page.addView(row);
        return page;
    }

    // Camera entry, children by index: the preview, the camera buttons, the preview's own buttons,
    // the buttons of the last picture and its thumbnail
    private FrameLayout createCamera() {
        FrameLayout frame = new FrameLayout(this);
        cameraPreview = new CameraPreview(this, new OcrDialogListener(this));
        cameraPreview.setVisibility(View.INVISIBLE);
        frame.addView(cameraPreview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(this);
        for (int drawable : new int[] {R.drawable.ic_menu_camera, R.drawable.record, R.drawable.play})
            addToolButton(buttons, drawable);
        frame.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        LinearLayout previewButtons = new LinearLayout(this);
        addToolButton(previewButtons, R.drawable.ic_menu_rotate);
        addToolButton(previewButtons, R.drawable.ic_menu_close_clear_cancel);
        frame.addView(previewButtons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        LinearLayout pictureButtons = new LinearLayout(this);
        addToolButton(pictureButtons, R.drawable.ic_menu_share);
        addToolButton(pictureButtons, R.drawable.ic_menu_delete);
        frame.addView(pictureButtons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        ImageView thumbnail = new ImageView(this);
        frame.addView(thumbnail, new FrameLayout.LayoutParams(dp(64), dp(64), Gravity.BOTTOM | Gravity.LEFT));
        // cameraPreview is already set, so this hides the preview's buttons and the picture ones
        // before the frame is shown.
        hidePreview(this);
        return frame;
    }

    // Empties the panel and lets go of what its entries hold
    static void clearPanel(RService service) {
        // Must run while cameraPreview is still set, since it is cleared below; an active
        // recording is stopped through toggleRecord.
        hidePreview(service);
        if (service.recorder != null) toggleRecord(service);
        // Web views are destroyed so their pages stop loading and running.
        for (TouchWebView web : service.webViews) web.destroy();
        service.webViews.clear();
        service.shortcutItems.clear();
        service.shortcutKeys.clear();
        // Stops the stopwatch message before its views are dropped.
        service.handler.removeMessages(200);
        service.timerView = null;
        service.timerPanel = null;
        service.cameraPreview = null;
        if (service.panel != null) service.panel.removeAllViews();
    }

    final void refreshState() {
        showPanel();
    }

    // A configuration that changed while the panel was hidden is applied before it shows
    final void showPanel() {
        if (configChanged) {
            configChanged = false;
            loadSettings();
            refreshPanel();
        }
        panelDisabled = false;
        iconView.setVisibility(View.GONE);
        floatingView.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        // Lets the panel take focus and key input; hidePanel sets the flag again so keys go to the
        // app beneath.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(floatingView, layoutParams);
        overlayParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        overlayParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.updateViewLayout(overlayView, overlayParams);
        scrollView.requestFocus();
        timerLoopPaused = false;
        // Restarts the stopwatch messages only when the stopwatch entry exists.
        if (timerView != null) handler.sendMessage(handler.obtainMessage(200));
    }

    final void hidePanel() {
        // An open dialog is dismissed and the options guard reset, so showOptions works after
        // reopening.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialogShowing = false;
        hidePreview(this);
        panel.setVisibility(View.INVISIBLE);
        menuView.setVisibility(View.GONE);
        floatingView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(floatingView, layoutParams);
        // Pauses the stopwatch loop and sends message 81.
        timerLoopPaused = true;
        handler.sendMessage(handler.obtainMessage(81));
    }

    // The title bar's icon folds the panel away under the title bar, or opens it again
    final void onActionButton() {
        // Unlike hidePanel, the panel window stays shown with its title bar and keeps focus.
        if (panel.getVisibility() == View.VISIBLE) {
            hidePreview(this);
            panel.setVisibility(View.INVISIBLE);
            menuView.setVisibility(View.GONE);
        } else {
            showPanel();
        }
    }

    final void onScreenOff() {
        panelBusy = true;
        // Remembers whether the panel was open, and the timer only when the stopwatch is running
        // unpaused.
        autoRestore = panel.getVisibility() == View.VISIBLE;
        restoreTarget = stopWatchRunning && !stopWatchPaused ? timerView : null;
        handler.removeMessages(200);
        hidePreview(this);
    }

    // After each action in the panel, the watched app is checked again
    final void onUserAction() {
        // Debounced: each action postpones message 46 by another 1.5 seconds.
        handler.removeMessages(46);
        if (watchingTopTask) handler.sendMessageDelayed(handler.obtainMessage(46), 1500);
    }

    // The app that was on top when the user chose to watch it has left: the panel closes, and
    // the floating button stays off until the panel is called up again (POPUP, the settings)
    final void onTopTaskChanged() {
        watchingTopTask = false;
        hidePanel();
        // Set after hidePanel; showPanel clears it.
        panelDisabled = true;
    }

    final void onWebViewLongClick(TouchWebView web) {
        // The web view's parent is its page layout, whose child 1 is the toolbar row made in
        // createWebPage.
        View toolbar = ((ViewGroup) web.getParent()).getChildAt(1);
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    final void refreshFavorites() {
        // Slot index gives the id, the id gives the current value; a removed favorite leaves the
        // tag null.
        for (TouchWebView web : webViews) web.setTag(urlFavorites.get(urlKeys[web.extra]));
    }

    final void saveShortcuts() {
        TaskManagerUtils.saveFavorites(shortcutKeys, "");
    }

    // Writes the entry slots back, with -1 where an entry was removed
    final void updateWidgets() {
        SharedPreferences.Editor editor = prefs.edit();
        // All 64 slots are written, whether or not they changed.
        for (int i = 0; i < 64; i++) editor.putInt("sid" + i, widgetIds[i]);
        editor.commit();
    }

    // Applies widthOffset (dp): the panel's width, and in scroll mode 1 each entry is one unit wide
    final void updateSize() {
        // E.g. widthOffset 280 at density 2 gives 560 pixels.
        int width = dp(widthOffset);
        scrollView.getLayoutParams().width = width;
        for (int i = 0; i < panel.getChildCount(); i++) {
            View entry = panel.getChildAt(i);
            // Mode 0 stacks entries of full width and one snapUnitY high; mode 1 lines them up one
            // dp(snapUnitX) wide and full height.
            if (scrollMode == 0) entry.setLayoutParams(new LinearLayout.LayoutParams(width, snapUnitY));
            else entry.setLayoutParams(new LinearLayout.LayoutParams(dp(snapUnitX), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The handle's offset follows the new width.
        handleOffsetX = width;
        scrollView.requestLayout();
    }

    // Applies a panel height in pixels; one that is not above 0 keeps the saved height
    static void setYOffset(RService service, int height) {
        // E.g. setYOffset(service, 0) reapplies the saved yOffset.
        if (height <= 0) height = service.yOffset;
        service.scrollView.getLayoutParams().height = height;
        service.scrollView.requestLayout();
        // Title bar height plus panel height; getHeight is 0 before the first layout pass.
        service.handleOffsetY = service.cornerView.getHeight() + height;
    }

    // Moves the windows to the current positions and keeps position and size for the next start;
    // the stopwatch draws again once no resize is under way
    static void updatePosition(RService service) {
        // The stopwatch stays paused while a resize is under way and resumes once it is over.
        service.timerRenderPaused = service.resizing;
        service.layoutParams.x = (int) service.floatX;
        service.layoutParams.y = (int) service.floatY;
        service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
        service.iconParams.x = (int) service.iconX;
        service.iconParams.y = (int) service.iconY;
        service.windowManager.updateViewLayout(service.iconView, service.iconParams);
        // Positions and both size offsets are saved on every call.
        service.prefs.edit().putFloat("float_x", service.floatX).putFloat("float_y", service.floatY)
                .putFloat("icon_x", service.iconX).putFloat("icon_y", service.iconY)
                .putInt("width_offset", service.widthOffset).putInt("y_offset", service.yOffset).commit();
    }

    // A drag is under way: the window follows the finger, and the dragged button gives no click
    static void setDragMode(RService service, boolean icon) {
        service.timerRenderPaused = true;
        View view = icon ? service.iconView : service.floatingView;
        // Clearing press and long-press stops the dragged view from firing a click or long click
        // when the finger lifts.
        view.setPressed(false);
        view.cancelLongPress();
        if (icon) {
            service.iconParams.x = (int) service.iconX;
            service.iconParams.y = (int) service.iconY;
            service.windowManager.updateViewLayout(service.iconView, service.iconParams);
        } else {
            service.layoutParams.x = (int) service.floatX;
            service.layoutParams.y = (int) service.floatY;
            service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
        }
    }

    // A resize starts: the stopwatch stops redrawing until the window is placed again
    static void prepareResize(RService service) {
        service.timerRenderPaused = true;
    }

    // The position that a settled scroll snaps to: the nearest whole entry
    static int computeScrollPosition(RService service, int mode) {
        // Mode 0 uses snapUnitY pixels, mode 1 snapUnitX times density.
        int unit = mode == 0 ? service.snapUnitY : (int) (service.snapUnitX * service.density);
        int position = mode == 0 ? service.scrollView.getScrollY() : service.scrollView.getScrollX();
        // A zero unit would divide by zero, so the raw position is kept.
        if (unit <= 0) return position;
        // E.g. unit 400 and scrollY 650: 650/400 = 1.625 rounds to 2, giving 800.
        return Math.round((float) position / unit) * unit;
    }

    final void updateStopWatchView() {
        // Same keys as onCreate reads, so the stopwatch survives a restart.
        prefs.edit().putBoolean("stop_watch_running", stopWatchRunning).putBoolean("stop_watch_running_pause", stopWatchPaused)
                .putLong("stop_watch_time", startTime).putLong("stop_watch_time_pause", pauseTime).commit();
        handler.sendMessage(handler.obtainMessage(200));
    }

    // options: open the editor, watch the top app; OK turns on the widget edit mode, Reset
    // rebuilds the panel
    final void showOptions() {
        // One options dialog at a time; finishDialog and hidePanel clear the guard.
        if (dialogShowing) return;
        dialogShowing = true;
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        Button editor = new Button(this);
        editor.setText(R.string.add_launch);
        editor.setOnClickListener(new LaunchIconBarClickListener(this));
        view.addView(editor);
        Button watch = new Button(this);
        watch.setText(R.string.watch_top);
        watch.setOnClickListener(new TopActivityClickListener(this));
        view.addView(watch);
        dialog = dialogBuilder().setTitle(R.string.options).setView(view)
                .setOnKeyListener(dialogKeyListener)
                .setOnCancelListener(new DialogCancelListener(this))
                .setPositiveButton(R.string.ok, new DialogConfirmListener(this))
                .setNeutralButton(R.string.reset, new DialogResetListener(this))
                .setNegativeButton(R.string.cancel, new DialogDismissListener(this)).create();
        showDialog(dialog);
    }

    static void finishDialog(RService service, boolean editMode) {
        service.widgetEditMode = editMode;
        // Watching is on exactly when a package was chosen.
        service.watchingTopTask = service.watchedPackage != null;
        service.dialogShowing = false;
        if (service.dialog != null && service.dialog.isShowing()) service.dialog.dismiss();
        service.dialog = null;
        if (service.launchedLaunchBar) {
            service.launchedLaunchBar = false;
            service.hidePanel();
        }
        // An empty panel, e.g. after clearing, is rebuilt from the saved slots.
        if (service.panel.getChildCount() == 0) service.refreshPanel();
        service.onUserAction();
    }

    private AlertDialog.Builder dialogBuilder() {
        if (MyApplication.apiLevel >= 11) return new API_LV_11().give_me_dialog(context);
        return new AlertDialog.Builder(context);
    }

    private void showDialog(AlertDialog shown) {
        // Using the panel window's type lets the dialog show from a service, which has no activity
        // window token.
        shown.getWindow().setType(layoutParams.type);
        shown.show();
    }

    // A text to share: the search dialog
    final void startSearch() {
        EditText text = new EditText(this);
        text.setSingleLine(true);
        text.setOnKeyListener(new EnterKeyHideKeyboardListener(this, text));
        dialog = dialogBuilder().setTitle(R.string.search).setView(text)
                .setOnKeyListener(searchKeyListener)
                .setPositiveButton(R.string.share, new ShareTextClickListener(this, text))
                .setNegativeButton(R.string.cancel, new HideKeyboardClickListener(this, text)).create();
        showDialog(dialog);
    }

    // The apps of the editor's quick launch list (favorites "2"), one tap to start one
    final void quickLaunch() {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // These shortcuts are built fresh and not kept in shortcutItems.
        for (String key : TaskManagerUtils.loadFavorites("2")) list.addView(createShortcutView(createShortcut(key)));
        dialog = dialogBuilder().setTitle(R.string.quick_launch).setView(list)
                .setOnKeyListener(dialogKeyListener)
                .setNegativeButton(R.string.cancel, null).create();
        showDialog(dialog);
    }

    static void hidePreview(RService service) {
        if (service.cameraPreview == null) return;
        service.cameraPreview.setVisibility(View.INVISIBLE);
        // Child indices follow createCamera: the camera buttons (1) stay visible, the preview
        // buttons, picture buttons and thumbnail (2 to 4) are hidden.
        ViewGroup frame = (ViewGroup) service.cameraPreview.getParent();
        frame.getChildAt(1).setVisibility(View.VISIBLE);
        for (int i = 2; i < 5; i++) frame.getChildAt(i).setVisibility(View.INVISIBLE);
    }

    // After a resize the preview goes when the panel has become lower than one entry
    static void hidePreviewIfNeeded(RService service) {
        // Compares the pixel height with one entry's height.
        if (service.cameraPreview != null && service.cameraPreview.getVisibility() == View.VISIBLE && service.yOffset < service.snapUnitY)
            hidePreview(service);
    }

    // The buttons over the preview; they step aside while the panel scrolls
    static void setControlsVisible(RService service, boolean visible) {
        // Needs a camera entry; with cameraPreview null this throws.
        ViewGroup frame = (ViewGroup) service.cameraPreview.getParent();
        frame.getChildAt(1).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        frame.getChildAt(2).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // Turns the preview by another 90 degrees, kept as camera_orientation
    static void rotatePreview(RService service) {
        // Steps through 0, 90, 180, 270: "270" becomes 360 % 360 = 0.
        int degree = (Integer.valueOf(service.prefs.getString("camera_orientation", "0")) + 90) % 360;
        service.prefs.edit().putString("camera_orientation", String.valueOf(degree)).commit();
        if (service.cameraPreview != null && service.cameraPreview.camera != null)
            service.cameraPreview.camera.setDisplayOrientation((service.cameraPreview.rotation + degree) % 360);
    }

    static void writePicture(RService service, byte[] data, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(data);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void scanFile(String path) {
        // Makes the new file known to the media provider so galleries list it.
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }

    private File[] savedFiles(String suffix) {
        // Pictures use JpgFileFilter, other suffixes match the lower-cased name; a missing folder
        // makes listFiles return null.
        File[] files = suffix.equals(".jpg") ? new File(storagePath + "/FloatingBanner").listFiles(new JpgFileFilter())
                : new File(storagePath + "/FloatingBanner").listFiles((dir, name) -> name.toLowerCase().endsWith(suffix));
        if (files == null) return new File[0];
        // Callers take the last element after this sort.
        Arrays.sort(files, new FileTimeComparator(this));
        return files;
    }

    // Shows the newest picture as the thumbnail, with its share and delete buttons
    static void onPictureSaved(RService service) {
        File[] pictures = service.savedFiles(".jpg");
        // Nothing to show without a saved picture or without a camera entry.
        if (pictures.length == 0 || service.cameraPreview == null) return;
        File newest = pictures[pictures.length - 1];
        ViewGroup frame = (ViewGroup) service.cameraPreview.getParent();
        // Child 4 is the thumbnail and child 3 the picture's share and delete buttons.
        ImageView thumbnail = (ImageView) frame.getChildAt(4);
        thumbnail.setTag(newest);
        thumbnail.setImageBitmap(TaskManagerUtils.decodeSampledBitmap(newest.getPath(), 128));
        thumbnail.setOnClickListener(new FileOpenClickListener(service, newest));
        frame.getChildAt(3).setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
    }

    static void openFile(RService service, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Anything not ending in .jpg is opened as MP4 video.
            intent.setDataAndType(Uri.fromFile(file), file.getName().endsWith(".jpg") ? "image/jpeg" : "video/mp4");
            // Starting an activity from a service needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.context.startActivity(intent);
            service.hidePanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts a video from the camera into the pictures' folder, or stops the one under way
    static void toggleRecord(RService service) {
        try {
            if (service.recorder == null) {
                // Recording needs an open camera in the camera entry.
                if (service.cameraPreview == null || service.cameraPreview.camera == null) return;
                new File(service.storagePath + "/FloatingBanner/").mkdirs();
                service.recordPath = service.storagePath + "/FloatingBanner/"
                        + new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss").format(System.currentTimeMillis()) + ".mp4";
                // The camera must be unlocked before MediaRecorder can use it, and is locked again
                // once recording stops.
                service.cameraPreview.camera.unlock();
                service.recorder = new MediaRecorder();
                service.recorder.setCamera(service.cameraPreview.camera);
                // MediaRecorder requires this order: sources, then profile, output file and
                // preview, then prepare and start; another order throws IllegalStateException.
                service.recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                service.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                service.recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
                service.recorder.setOutputFile(service.recordPath);
                service.recorder.setPreviewDisplay(service.cameraPreview.getHolder().getSurface());
                service.recorder.prepare();
                service.recorder.start();
            } else {
                service.recorder.stop();
                service.recorder.release();
                service.recorder = null;
                if (service.cameraPreview != null && service.cameraPreview.camera != null) service.cameraPreview.camera.lock();
                // The finished video is scanned so the media provider lists it.
                service.scanFile(service.recordPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure the next call starts a new recording instead of stopping.
            service.recorder = null;
        }
    }

    // Opens the newest recording
    final void togglePlay() {
        File[] videos = savedFiles(".mp4");
        // Shows a short notice when no recording exists.
        if (videos.length == 0) Toast.makeText(context, R.string.no_file, Toast.LENGTH_SHORT).show();
        else openFile(this, videos[videos.length - 1]);
    }
}
