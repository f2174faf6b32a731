/*
 * Sets up and drives the Robolectric device that the editor and first-run tests use. It provides
 * fake launcher apps, a foreground task, a fixed-row content provider and saved panel entries. Its
 * helpers run the main looper, read and press dialogs, send touches and search a view tree. Every
 * helper works on the one RuntimeEnvironment application, so what it writes, such as preferences
 * and package-manager entries, lasts for the rest of that test.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

/** What the tests' device holds and does: installed apps, the app on top, content, time and touch. */
final class Host {
    /** A content provider that answers every query with the same rows. */
    abstract static class Rows extends ContentProvider {
        /**
         * These are the rows for every query; each array must have one value per projected column,
         * since MatrixCursor rejects a row of another length.
         */
        abstract Object[][] rows();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are the caller's projection, and selection, arguments and order are
            // ignored, so the provider does no filtering.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows()) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static void installApp(String pkg, String label) {
        // The activity is named pkg + ".Main", the same name topApp and the tests' saved favorites
        // use, e.g. com.example.maps.Main.
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(name).nonLocalizedLabel = label;
        // A MAIN/LAUNCHER filter makes the activity show up in launcher-app queries, not only in
        // direct lookups.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    static void topApp(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        // setTasks replaces the whole task list, so this package is the only task and is on top.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The panel entries as the editor saves them, sid0 on. */
    static void entries(int... ids) {
        SharedPreferences.Editor editor = prefs().edit();
        // All 64 slots are written: entries(5, 7) gives sid0 = 5, sid1 = 7 and sid2 to sid63 = -1,
        // and any ids past the 64th are dropped.
        for (int i = 0; i < 64; i++) editor.putInt("sid" + i, i < ids.length ? ids[i] : -1);
        editor.commit();
    }

    /** The service that MainActivity.startService's thread starts, waited for up to 5 s. */
    static Intent startedService() throws InterruptedException {
        Intent intent = null;
        // Polls every 10 ms, up to 500 times, which is about 5 s, and returns null if no service
        // start was seen by then.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            intent = shadowOf(app()).getNextStartedService();
        }
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(int millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so that work the click handler posted has run before the caller checks results.
        idle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; the event goes through the
        // view's own dispatch, so x and y are in its coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The first view under view that is of kind, or whose tag is. */
    static View find(View view, Class<?> kind) {
        // The search is depth-first in child order, with the view itself checked before its
        // children; a match on the tag also finds a view by an object stored as its tag.
        if (kind.isInstance(view) || kind.isInstance(view.getTag())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) return found;
            }
        return null;
    }
}
