/*
 * Drives the floating panel service under Robolectric and checks its tools: stopwatch and laps,
 * camera pictures, video, QR reading, memory clean, search, quick launch and the panel options.
 * Each test calls start with panel entry ids, which builds RService with force_show and idles the
 * main looper. It then clicks views found by their drawable tag and moves the clock with advance
 * before reading service fields, toasts, dialogs and started intents. setUp points working_path at
 * a fresh temporary folder and clears the static flags proUnlocked and RService.isRunning, because
 * static state outlives a single test.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import static org.junit.Assert.*;
import static gpc.myweb.hinet.net.FloatingWorld.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PanelToolsTest {
    /**
     * A new folder for each test; setUp makes it the working_path, and the camera tests expect
     * their pictures and videos in its FloatingBanner folder.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private SharedPreferences prefs;
    /**
     * Kept so a test can destroy the service and start it again, and so tearDown can destroy
     * whatever is left.
     */
    private ServiceController<RService> controller;
    /**
     * The instance that start returned last; every helper and assertion reads this field, so a
     * second start replaces what they see.
     */
    private RService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the path is stored before any service is created.
        prefs.edit().putString("working_path", folder.getRoot().getPath()).commit();
        // Both are static and would otherwise carry over from an earlier test in the same process.
        MainActivity.proUnlocked = false;
        RService.isRunning = false;
        // Installs a package labelled Maps and puts it on top; the quick-launch test expects this
        // label and the watch test expects this package as watchedPackage.
        installApp("com.example.maps", "Maps");
        topApp("com.example.maps");
    }

    @After
    public void tearDown() {
        if (controller != null && RService.isRunning) controller.destroy();
    }

    /** Starts the panel with these entries, as the settings do. */
    private RService start(int... ids) {
        // The entries are stored before the service is built, so its first panel holds them.
        entries(ids);
        Intent intent = new Intent(app, RService.class).putExtra("force_show", true);
        controller = Robolectric.buildService(RService.class, intent).create().startCommand(0, 1);
        // Runs the work that creating and starting posted to the main looper, so it has finished
        // before the test looks at the service.
        idle();
        return service = controller.get();
    }

    /**
     * Tool buttons carry their drawable resource id as their tag, so a button is found by the icon
     * it shows; idle then runs whatever the click posted.
     */
    private static void click(View parent, int drawable) {
        parent.findViewWithTag(drawable).performClick();
        idle();
    }

    /**
     * The preview's parent holds the camera buttons and, at child indexes 3 and 4, the views that
     * change once a picture is taken.
     */
    private ViewGroup camera() {
        return (ViewGroup) service.cameraPreview.getParent();
    }

    /** Shows the preview and gives it the device's surface. */
    private Camera openCamera() {
        // The first camera click only shows the preview. Robolectric creates no real surface, so
        // the surface callbacks are called by hand with a 320 by 240 size before the camera field
        // is read.
        click(camera(), R.drawable.ic_menu_camera);
        service.cameraPreview.surfaceCreated(service.cameraPreview.getHolder());
        service.cameraPreview.surfaceChanged(service.cameraPreview.getHolder(), 0, 320, 240);
        return service.cameraPreview.camera;
    }

    @Test
    public void theStopwatchStartsPausesResumesTakesLapsAndResets() {
        // Times read as minutes:seconds:hundredths, so after 1500 ms the text starts 00:01:5, and
        // a lap taken then is LAP01 at that time.
        start(-2048);
        assertEquals("GO", service.timerView.getText().toString());
        service.timerView.performClick();
        advance(1500);
        assertTrue(service.timerView.getText().toString(), service.timerView.getText().toString().startsWith("00:01:5"));
        click(service.timerPanel, R.drawable.ic_menu_recent_history);
        assertEquals(1, service.laps.size());
        assertTrue(service.timerView.getText().toString().contains("LAP01 : 00:01:5"));

        // While paused the time stays at 1.5 s through 3000 ms and the lap button adds nothing;
        // after resuming, 1000 ms more gives 2.5 s, shown as 00:02:5.
        service.timerView.performClick();
        assertTrue(service.stopWatchPaused);
        advance(3000);
        assertTrue(service.timerView.getText().toString().startsWith("00:01:5"));
        click(service.timerPanel, R.drawable.ic_menu_recent_history);
        assertEquals(1, service.laps.size());
        service.timerView.performClick();
        advance(1000);
        assertTrue(service.timerView.getText().toString(), service.timerView.getText().toString().startsWith("00:02:5"));

        // the running state survives a restart
        controller.destroy();
        start(-2048);
        assertTrue(service.stopWatchRunning);
        // The elapsed time is kept across the restart: 2.5 s plus 100 ms reads 00:02:6.
        advance(100);
        assertTrue(service.timerView.getText().toString().startsWith("00:02:6"));

        // The block button resets: the watch stops and shows GO again.
        click(service.timerPanel, R.drawable.ic_menu_block);
        assertFalse(service.stopWatchRunning);
        assertEquals("GO", service.timerView.getText().toString());
    }

    @Test
    public void lapsKeepTheNewest99AndTheListCopiesOrClears() {
        // 100 laps are taken 10 ms apart, at 10 to 1000 ms; only the newest 99 are kept, so the 10
        // ms lap is dropped and the oldest kept value is 20.
        start(-2048);
        service.timerView.performClick();
        for (int i = 0; i < 100; i++) {
            advance(10);
            click(service.timerPanel, R.drawable.ic_menu_recent_history);
        }
        assertEquals(99, service.laps.size());
        assertEquals(20, (long) service.laps.get(0));

        // The long-click dialog shows each lap as the time since the lap before it, newest first:
        // LAP99 is 1000 minus 990 ms, 00:00:01, and the text ends with LAP01, 20 ms counted from
        // zero, 00:00:02.
        service.timerView.performLongClick();
        AlertDialog laps = dialog();
        assertTrue(message(laps).contains("LAP99 : 00:00:01"));
        assertTrue(message(laps).endsWith("LAP01 : 00:00:02"));
        // The positive button copies exactly the dialog text; on a second dialog the neutral
        // button empties the lap list.
        press(laps, DialogInterface.BUTTON_POSITIVE);
        assertEquals(message(laps), ((android.text.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        service.timerView.performLongClick();
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(service.laps.isEmpty());
    }

    @Test
    public void theCameraTakesAPictureThatIsSharedOpenedAndDeleted() {
        start(-2051);
        // The preview stays invisible until the camera button is pressed.
        assertEquals(View.INVISIBLE, service.cameraPreview.getVisibility());
        Camera camera = openCamera();
        assertEquals(View.VISIBLE, service.cameraPreview.getVisibility());
        assertTrue(shadowOf(camera).isPreviewing());

        // A second camera click takes a picture and already leaves one file in FloatingBanner. The
        // callback is then fed four bytes by hand, which must come out as a .jpg of length 4 in
        // the tag of child 4, with child 3 shown.
        click(camera(), R.drawable.ic_menu_camera);
        File saved = new File(folder.getRoot(), "FloatingBanner");
        assertEquals(1, saved.listFiles().length);
        service.pictureCallback.onPictureTaken("jpeg".getBytes(), camera);
        File picture = (File) camera().getChildAt(4).getTag();
        assertTrue(picture.getName().endsWith(".jpg"));
        assertEquals(4, picture.length());
        assertEquals(View.VISIBLE, camera().getChildAt(3).getVisibility());

        // Share starts a chooser whose wrapped intent is ACTION_SEND.
        click(camera(), R.drawable.ic_menu_share);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        service.floatingButton.performClick();
        // Clicking child 4 opens the saved picture file as image/jpeg.
        camera().getChildAt(4).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("image/jpeg", view.getType());
        assertEquals(picture.getPath(), view.getData().getPath());

        service.floatingButton.performClick();
        // A second picture is taken to check delete: its file is removed and the preview is hidden
        // again.
        openCamera();
        service.pictureCallback.onPictureTaken("jpeg".getBytes(), camera);
        picture = (File) camera().getChildAt(4).getTag();
        click(camera(), R.drawable.ic_menu_delete);
        assertFalse(picture.exists());
        assertEquals(View.INVISIBLE, service.cameraPreview.getVisibility());
    }

    @Test
    public void rotateTurnsThePreviewAndCloseHidesIt() {
        // Each rotate click adds 90 degrees to the display orientation, wrapping at 360, and
        // stores the turn in camera_orientation; the preference starts empty, so the first click
        // stores 90.
        start(-2051);
        Camera camera = openCamera();
        int turned = shadowOf(camera).getDisplayOrientation();
        click(camera(), R.drawable.ic_menu_rotate);
        assertEquals("90", prefs.getString("camera_orientation", ""));
        assertEquals((turned + 90) % 360, shadowOf(camera).getDisplayOrientation());
        click(camera(), R.drawable.ic_menu_close_clear_cancel);
        assertEquals(View.INVISIBLE, service.cameraPreview.getVisibility());
    }

    @Test
    public void recordStartsAndStopsAVideoAndPlayOpensTheNewest() throws Exception {
        // Registers a back-facing camera 0 and a low-quality camcorder profile for it, so setting
        // up the recorder finds both under Robolectric.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(10, 2, 3, 4, 5, 6, 320, 240, 7, 8, 9, 10));
        start(-2051);
        // Play before any video exists shows the no_file toast.
        click(camera(), R.drawable.play);
        assertEquals(app.getString(R.string.no_file), ShadowToast.getTextOfLatestToast());
        Camera camera = openCamera();
        // Record toggles: the first click records into FloatingBanner, and the second releases the
        // recorder and clears the service field.
        click(camera(), R.drawable.record);
        ShadowMediaRecorder recorder = Shadow.extract(service.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getOutputPath().startsWith(folder.getRoot().getPath() + "/FloatingBanner/"));
        click(camera(), R.drawable.record);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(service.recorder);

        // Play opens the newest video by modification time: b.mp4 at 1100000000000 ms is later
        // than a.mp4 at 1000000000000 ms, so b.mp4 is chosen even though both files are empty.
        File older = new File(folder.getRoot(), "FloatingBanner/a.mp4");
        File newer = new File(folder.getRoot(), "FloatingBanner/b.mp4");
        new FileOutputStream(older).close();
        new FileOutputStream(newer).close();
        older.setLastModified(1000000000000L);
        newer.setLastModified(1100000000000L);
        click(camera(), R.drawable.play);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        assertEquals(newer.getPath(), play.getData().getPath());
    }

    /** A preview frame (NV21) showing a QR code of text, drawn size pixels wide at left, top. */
    private byte[] frame(String text, int width, int height, int left, int top, int size) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size chroma plane, so a 320 by 240
        // frame takes 320*240*3/2 = 115200 bytes; filling every byte with 255 gives a white
        // picture.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                if (code.get(x, y)) data[(top + y) * width + left + x] = 0;
        return data;
    }

    @Test
    public void aQrCodeInThePreviewIsReadAndOpened() throws Exception {
        start(-2051);
        Camera camera = openCamera();
        int width = service.cameraPreview.previewWidth, height = service.cameraPreview.previewHeight;
        // only the middle 80% of a frame is read: a code in the margin is not found
        shadowOf(camera).invokePreviewCallback(frame("http://qr.example/", width, height, 0, 0, height / 10));
        idle();
        assertNull(service.dialog);
        // Placed at a quarter of the width and height with side height/2, this code spans 25% to
        // 75% of the height, inside the part that is read.
        shadowOf(camera).invokePreviewCallback(frame("http://qr.example/", width, height, width / 4, height / 4, height / 2));
        idle();
        assertEquals("http://qr.example/", message(service.dialog));
        // Neutral copies the text. A later frame with another text opens a new dialog, whose
        // positive button opens the URL and hides the panel.
        press(service.dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("http://qr.example/", ((android.text.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        shadowOf(camera).invokePreviewCallback(frame("http://other.example/", width, height, width / 4, height / 4, height / 2));
        idle();
        press(service.dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://other.example/", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
    }

    @Test
    public void memoryCleanRunsOncePerClickOffTheUiThread() throws Exception {
        start();
        View clean = service.menuView.findViewWithTag(R.drawable.memory_clean);
        clean.performClick();
        clean.performClick();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast reads the clear_ram label first and also holds the free_ram label, each
        // followed by " : ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.clear_ram) + " : "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.free_ram) + " : "));
        clean.performClick();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 1; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void searchSharesTheTextAndQuickLaunchStartsAnApp() {
        // One favourite is saved as package,activity so quick launch lists it.
        TaskManagerUtils.saveFavorites(Arrays.asList("com.example.maps,com.example.maps.Main"), "2");
        start();
        // Search passes the typed text to the share activity as EXTRA_TEXT.
        click(service.menuView, R.drawable.search);
        AlertDialog search = dialog();
        findEdit(search).setText("floating");
        press(search, DialogInterface.BUTTON_POSITIVE);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("gpc.myweb.hinet.net.PopupWeb.PopupWeb_Share", share.getComponent().getClassName());
        assertEquals("floating", share.getStringExtra(Intent.EXTRA_TEXT));

        // Quick launch shows the favourite under its installed label. Clicking it starts that
        // activity, dismisses the dialog and hides the panel.
        click(service.menuView, R.drawable.quick_launch);
        AlertDialog quick = dialog();
        View app0 = findShortcut(quick);
        assertEquals("Maps", ((TextView) app0).getText().toString());
        app0.performClick();
        assertEquals("com.example.maps.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(quick.isShowing());
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
    }

    private static EditText findEdit(AlertDialog dialog) {
        return (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
    }

    private static View findShortcut(AlertDialog dialog) {
        return find(dialog.getWindow().getDecorView(), ShortcutInfo.class);
    }

    @Test
    public void optionsOpenTheEditorResetThePanelAndWatchTheTopApp() {
        start(-2048);
        // A long click on close opens the options. Its neutral button rebuilds the panel, so
        // timerPanel is a new view, the panel holds one child and edit mode is off.
        service.closeButton.performLongClick();
        AlertDialog options = dialog();
        View first = service.timerPanel;
        press(options, DialogInterface.BUTTON_NEUTRAL);
        assertNotSame(first, service.timerPanel);
        assertEquals(1, service.panel.getChildCount());
        assertFalse(service.widgetEditMode);

        // The first button in the options button's dialog opens the icon bar editor and hides the
        // panel.
        service.optionsButton.performClick();
        find(dialog().getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertEquals(LaunchIconBar.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, service.panel.getVisibility());

        // watch the app on top: the panel closes once another app comes to the top
        service.floatingButton.performClick();
        service.floatingButton.performLongClick();
        options = dialog();
        // The dialog's buttons share one parent; the second one records the app on top,
        // com.example.maps, as watchedPackage, and positive turns edit mode on.
        ViewGroup buttons = (ViewGroup) find(options.getWindow().getDecorView(), android.widget.Button.class).getParent();
        buttons.getChildAt(1).performClick();
        assertEquals("com.example.maps", service.watchedPackage);
        press(options, DialogInterface.BUTTON_POSITIVE);
        assertTrue(service.widgetEditMode);
        // While the watched app stays on top, the panel is still shown after 2 s.
        advance(2000);
        assertEquals(View.VISIBLE, service.panel.getVisibility());
        service.optionsButton.performClick();
        // With another app on top and edit mode off, the panel is hidden within 2 s and the
        // floating button no longer shows it; the POPUP broadcast does.
        topApp("com.example.mail");
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(service.widgetEditMode);
        advance(2000);
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
        service.floatingButton.performClick();
        assertEquals(View.INVISIBLE, service.panel.getVisibility());
        app.sendBroadcast(new Intent("gpc.myweb.hinet.net.FloatingWorld.POPUP"));
        advance(50);
        assertEquals(View.VISIBLE, service.panel.getVisibility());
    }
}
