/*
 * Application class that runs once per process before any component. It records the API level,
 * fills a table of 16 candidate external storage paths, points basePath at the real files
 * directory and checks activation. The static fields are read by other classes such as
 * StorageSelect and MainActivity.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import java.io.File;

public class MyApplication extends Application {

   
    /**
     * Ends with a separator so that file names can be appended directly; onCreate replaces it.
     */
    public static String basePath = "/data/data/gpc.myweb.hinet.net.FloatingWorld/files/";
    /**
     * Indexes line up with R.array.sdcard_name, which StorageSelect uses for labels.
     */
    public static String[] sdcardPaths = new String[16];
    public static int apiLevel = 0;

    /**
     * Rebuilds the files directory path as parent, separator, name, separator; on any error the
     * current basePath is kept.
     */
    private static String getFilesDirPath(Context c) {
        String tFileDir = basePath;
        try {
            File f = c.getFilesDir();
            tFileDir = f.getParent() + File.separator + f.getName() + File.separator; 
        } catch (Exception e) {
        }
        return tFileDir;
    }

    private int getVersionCode(){
        PackageManager localPackageManager = this.getPackageManager(); 
        String packageName = this.getPackageName(); 
        // Stays -1 when the package cannot be found.
        int n = -1 ; 
        try { 
            n = localPackageManager.getPackageInfo(packageName, 0).versionCode; 
        } catch (PackageManager.NameNotFoundException e) { 
            ; 
        } 
        return n; 
    } 
    
    @Override
    public void onCreate() {
        final Context context = getApplicationContext();
        apiLevel = Integer.valueOf(Build.VERSION.SDK);
        if (apiLevel >= 8) {
            sdcardPaths[0] = "/mnt/sdcard";
        } else {
            sdcardPaths[0] = "/sdcard";
        }
        sdcardPaths[1] = "/mnt/sdcard/_external";
        sdcardPaths[2] = "/mnt/sdcard/_ExternalSD";
        sdcardPaths[3] = "/mnt/sdcard/external_sd";
        sdcardPaths[4] = "/mnt/sdcard-ext";
        sdcardPaths[5] = "/mnt/sdcard/extStorages/SdCard";
        sdcardPaths[6] = "/emmc";
        sdcardPaths[7] = "/Removable/MicroSD";
        sdcardPaths[8] = "/mnt/Removable/MicroSD";
        sdcardPaths[9] = "/mnt/external1";
        sdcardPaths[10] = "/disk";
        sdcardPaths[11] = "/sdcard2";
        sdcardPaths[12] = "/mnt/sdcard/ext_sd";
        sdcardPaths[13] = "/mnt/extSdCard";
        sdcardPaths[14] = "/storage/sdcard0";
        sdcardPaths[15] = "/storage/UsbDriveA";
        // From API 16, entry 0 is replaced by a different path string and entry 13 moves under
        // /storage.
        if (apiLevel >= 16) {
            sdcardPaths[0] = "/disable_for_test";
            sdcardPaths[13] = "/storage/extSdCard";
        }
        Log.d("gpc", "Floating Banner 2.0, start ... API_LEVEL=" + apiLevel + " v=" + getVersionCode());
        // basePath is set before verifyActivation runs.
        basePath = getFilesDirPath(context);
        TaskManagerUtils.verifyActivation(context);
        super.onCreate();
    }
}
