/*
 * Dialog-style activity that lists only those candidate storage paths that exist, are readable and
 * are directories, preselecting the saved working_path. Choice and cancel are handled by
 * StorageChoiceListener and StorageCancelListener. When no path is usable, it closes; if it was
 * opened from the EULA flow, it opens MainActivity with fromEULA instead.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageSelect extends Activity {

    /**
     * Kept parallel to sdcardLabels: both lists gain entries at the same time for each usable
     * path.
     */
    List<String> sdcardPaths;
    private List sdcardLabels;
    Context context = this;
    int selectedIndex = 0;
    String workingPath = "";
    boolean fromEula = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (MyApplication.apiLevel > 10) {
            setTheme(android.R.style.Theme_Holo_Dialog);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if (intent != null) {
            fromEula = intent.getBooleanExtra("fromEULA", false);
        }
        super.onCreate(savedInstanceState);
        SharedPreferences mp = PreferenceManager.getDefaultSharedPreferences(this);
        workingPath = mp.getString("working_path", workingPath);
        String[] mPaths = MyApplication.sdcardPaths;
        String[] mNames = context.getResources().getStringArray(R.array.sdcard_name);
        sdcardLabels = new ArrayList();
        sdcardPaths = new ArrayList();
        for (int i = 0; i < mPaths.length; i++) {
            File f = new File(mPaths[i]);
            boolean ok = f.exists() && f.canRead() && f.isDirectory();
            if (ok) {
                // The label array is read at the same index, so it must have at least as many
                // entries as MyApplication.sdcardPaths.
                sdcardLabels.add(mNames[i]);
                sdcardPaths.add(mPaths[i]);
            }
        }
        selectedIndex = sdcardPaths.indexOf(workingPath);
        // A saved path that is not usable now gives -1, and the first listed path is selected
        // instead.
        if (selectedIndex == -1 || selectedIndex >= sdcardPaths.size()) {
            selectedIndex = 0;
        }
        if (sdcardLabels != null && sdcardLabels.size() == 0) {
            finish();
            if (fromEula) {
                Intent i1;
                i1 = new Intent();
                i1.setClass(context, MainActivity.class);
                i1.putExtra("fromEULA", true);
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i1);
            }
        } else {
            AlertDialog.Builder bd = new AlertDialog.Builder(context);
            bd.setTitle(R.string.pref2_19);
            StorageChoiceListener scl = new StorageChoiceListener(this);
            bd.setSingleChoiceItems((String[]) sdcardLabels.toArray(new String[sdcardLabels.size()]), selectedIndex, scl);
            bd.setOnCancelListener(new StorageCancelListener(this));
            if (fromEula) {
                // In the EULA flow the dialog cannot be cancelled, and keys go to RService's
                // shared listener.
                bd.setCancelable(false);
                bd.setOnKeyListener(RService.dialogKeyListener);
            }
            bd.show();
        }
    }
}
