/*
 * Settings screen of the app, built from a preference XML. onCreate routes three ways. With the
 * fromEULA extra it shows only the panel-style picker under a dialog theme. If the EULA value is
 * not 9, it closes and opens the EULA activity. Otherwise it loads the preferences, wires the
 * click and change listeners and checks activation. Unlock state is held in the static proUnlocked
 * flag, which restorePurchases sets from a stored product list file that updatePurchase rewrites;
 * updatePreferenceStates turns that state into enabled items and a title. Changes that affect the
 * floating service restart it through startService.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gpc.myweb.hinet.net.FloatingWorld.Billing.BillingService;
import gpc.myweb.hinet.net.FloatingWorld.Billing.ResponseHandler;
import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.API_LV_11;
import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import java.util.ArrayList;

public class MainActivity extends PreferenceActivity {

    /**
     * Static, so every instance shares it; it is set true only in restorePurchases, when "app1" is
     * in the stored list, and cleared by initBilling.
     */
    public static boolean proUnlocked = false;

    PreferenceScreen miscScreen;
    PreferenceScreen wallpaperScreen;
    PreferenceScreen helpScreen;
    PreferenceScreen titleScreen;
    PreferenceScreen aboutScreen;
    PreferenceScreen buyScreen;
    PreferenceScreen storageScreen;
    CheckBoxPreference gogoPref;
    PreferenceScreen panelStylePref;
    ListPreference wallpaperPref;

    TelephonyManager telephonyManager;
    Context context = this;
    /**
     * Text of the changelog asset; its first line becomes the title item's summary.
     */
    String changelog = "";
    /**
     * Only the value 9 lets the full settings screen load; any other value sends the user to the
     * EULA.
     */
    int eulaValue = 0;
    boolean fromEula = false;
    /**
     * Raw list of product ids; both builders seed it with the same fixed first entry before adding
     * stored ones.
     */
    ArrayList inappProducts;
    BillingService billingService;
    MainBillingObserver billingObserver;

    private Preference.OnPreferenceChangeListener changeListener = new SettingsChangeListener(this);
    private Preference.OnPreferenceClickListener clickListener = new MenuPreferenceListener(this);

    /**
     * The panel_style preference is stored as a string, "3" by default, and parsed as an index. A
     * non-numeric value throws, and the catch means no dialog is shown. The index checks the list
     * row and picks a preview drawable named "s" plus the index, so 3 loads "s3".
     */
    final void showStyleDialog() {
        try {
            SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(context);
            int currentIndex = Integer.valueOf(sp1.getString("panel_style", "3"));
            LayoutInflater factory = LayoutInflater.from(context);
            final View styleSelector = factory.inflate(R.layout.style_select, null);
            AlertDialog.Builder dialogBuilder = null;
            // On API 11 and later the builder comes from API_LV_11; older levels use a plain
            // AlertDialog.Builder.
            if (MyApplication.apiLevel >= 11) {
                dialogBuilder = new API_LV_11().give_me_dialog(context);
            } else {
                dialogBuilder = new AlertDialog.Builder(context);
            }
            dialogBuilder.setView(styleSelector);
            dialogBuilder.setTitle(R.string.pref2_7);
            final ImageView iv1 = (ImageView) styleSelector.findViewById(R.id.iv1);
            final ListView listView = (ListView) styleSelector.findViewById(R.id.listView1);
            String[] ary = context.getResources().getStringArray(R.array.panel_style_name);
            listView.setAdapter(new ArrayAdapter(MainActivity.this, android.R.layout.simple_list_item_single_choice, ary));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(currentIndex, true);
            listView.setSelection(currentIndex);
            int imgId = context.getResources().getIdentifier("s" + currentIndex, "drawable", context.getPackageName());
            iv1.setImageResource(imgId);
            listView.setOnItemClickListener(new ThemeItemClickListener(this, listView, iv1));
            dialogBuilder.setNegativeButton(R.string.cancel, new EulaOkListener(this));
            dialogBuilder.setPositiveButton(R.string.ok, new PanelStyleOkListener(this, listView));
            AlertDialog dialog = dialogBuilder.create();
            // The dialog cannot be dismissed by touching outside it; keys go to RService's shared
            // listener.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(RService.dialogKeyListener);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Lets the user pick a local image; the result arrives in onActivityResult with request code 501
    static void pickWallpaper(MainActivity activity) {
        Intent picker = new Intent();
        picker.setType("image/*");
        picker.setAction(Intent.ACTION_GET_CONTENT);
        picker.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(Intent.createChooser(picker, activity.context.getString(R.string.pick_picture)), 501);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code used by pickWallpaper.
        if (requestCode == 501) {
            SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor e = sp1.edit();
            // A cancelled pick stores an empty path, so the service is restarted without a
            // wallpaper file.
            if (resultCode == RESULT_OK) {
                String path = TaskManagerUtils.getPathFromUri(this, data.getData());
                e.putString("wallpaper_path", path);
            } else {
                e.putString("wallpaper_path", "");
            }
            // commit writes synchronously, so the restarted service reads the new path.
            e.commit();
            restartFloating();
        }
    }

    final void restartFloating() {
        startService(context, false);
    }

    /**
     * Any running instance is stopped first, then it is started again from a separate thread, with
     * force_show always true and reset_w_h taken from the argument.
     */
    public static void startService(Context context, boolean reset_width_height) {
        Intent serviceIntent = new Intent(context, RService.class);
        serviceIntent.putExtra("force_show", true);
        serviceIntent.putExtra("reset_w_h", reset_width_height);
        context.stopService(serviceIntent);
        ServiceStarterThread starter = new ServiceStarterThread(context, serviceIntent);
        starter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Broadcast on every close so listeners of this action reload the settings.
        Intent intent = new Intent("gpc.myweb.hinet.net.UPDATE_CONFIG");
        context.sendBroadcast(intent);
        if (billingService != null) {
            billingService.unbind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(context);
        eulaValue = sp1.getInt("eula_value", 0);
        Intent intent = getIntent(); // 取得 Intent
        if (intent != null) {
            fromEula = intent.getBooleanExtra("fromEULA", false);
        }
        if (fromEula) {
            if (MyApplication.apiLevel > 10) {
                setTheme(android.R.style.Theme_Holo_Dialog);
            } else {
                setTheme(android.R.style.Theme_Dialog);
            }
            super.onCreate(savedInstanceState);
            showStyleDialog();
        } else {
            changelog = TaskManagerUtils.readAssetText("changelog.txt", "utf-8", context);
            if (MyApplication.apiLevel > 10) {
                setTheme(android.R.style.Theme_Holo);
            } else {
                setTheme(android.R.style.Theme_Black);
            }
            // The EULA activity is opened with fromEULA true and in a new task, because this
            // activity finishes right away.
            if (eulaValue != 9) {
                super.onCreate(savedInstanceState);
                finish();
                Intent i1;
                i1 = new Intent();
                i1.setClass(context, EULA.class);
                i1.putExtra("fromEULA", true);
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i1);
            } else {
                super.onCreate(savedInstanceState);
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                addPreferencesFromResource(R.xml.pref);

                titleScreen = (PreferenceScreen) findPreference("pref1_1");
                aboutScreen = (PreferenceScreen) findPreference("pref1_2");
                buyScreen = (PreferenceScreen) findPreference("pref1_3");

                miscScreen = (PreferenceScreen) findPreference("pref2_1");
                wallpaperScreen = (PreferenceScreen) findPreference("pref3_1");
                helpScreen = (PreferenceScreen) findPreference("pref3_2");
                storageScreen = (PreferenceScreen) findPreference("pref2_19");

                // String.split never returns null; an empty changelog gives one empty element, so
                // the summary becomes empty.
                String[] cary = changelog.split("\n");
                if (cary != null && cary.length > 0) {
                    titleScreen.setSummary(cary[0]);
                }

                gogoPref = (CheckBoxPreference) findPreference("gogo");
                panelStylePref = (PreferenceScreen) findPreference("panel_style");
                wallpaperPref = (ListPreference) findPreference("use_wallpaper2");
                wallpaperScreen.setOnPreferenceClickListener(clickListener);
                helpScreen.setOnPreferenceClickListener(clickListener);
                miscScreen.setOnPreferenceClickListener(clickListener);

                aboutScreen.setOnPreferenceClickListener(clickListener);
                buyScreen.setOnPreferenceClickListener(clickListener);
                titleScreen.setOnPreferenceClickListener(clickListener);

                storageScreen.setOnPreferenceClickListener(clickListener);
                panelStylePref.setOnPreferenceClickListener(clickListener);

                wallpaperPref.setOnPreferenceChangeListener(changeListener);
                gogoPref.setOnPreferenceChangeListener(changeListener);

                // The checkbox mirrors whether RService reports itself as running.
                gogoPref.setChecked(RService.isRunning);

                String imei = telephonyManager.getDeviceId();
                String label = context.getString(R.string.pro_fail);
                // A null device id, or one shorter than 12 characters, leaves the pro_fail text as
                // the summary.
                if (imei != null && imei.length() >= 12) {
                    label = "IMEI: " + imei;
                }
                buyScreen.setSummary(label);

                boolean verified = TaskManagerUtils.verifyActivation(context);

                updatePreferenceStates();
                // Only when neither a verified activation nor a store unlock exists is
                // DelayedInitThread started.
                if (!proUnlocked && !verified) {
                    DelayedInitThread t = new DelayedInitThread(this);
                    t.start();
                }
            }
        }
    }

    /**
     * A verified activation takes precedence over proUnlocked. Only in the locked case are the two
     * auto-close options disabled and the buy item enabled.
     */
    final void updatePreferenceStates() {
        CheckBoxPreference autoCloseLaunch = (CheckBoxPreference) findPreference("auto_close_when_launch");
        CheckBoxPreference autoCloseOutside = (CheckBoxPreference) findPreference("auto_close_when_click_outside");
        autoCloseLaunch.setEnabled(true);
        autoCloseOutside.setEnabled(true);
        if (TaskManagerUtils.verifyActivation(context)) {
            buyScreen.setEnabled(false);
            titleScreen.setTitle(context.getString(R.string.app_name) + " " + context.getString(R.string.pro_paypal));
        } else if (proUnlocked) {
            buyScreen.setEnabled(false);
            titleScreen.setTitle(context.getString(R.string.app_name) + " " + context.getString(R.string.pro_google));
        } else {
            autoCloseLaunch.setEnabled(false);
            autoCloseOutside.setEnabled(false);
            buyScreen.setEnabled(true);
            titleScreen.setTitle(context.getString(R.string.app_name));
        }
    }

    DialogInterface.OnClickListener purchaseClickListener = new BuyClickListener(this);

    Handler messageHandler = new ActivationHandler(this);

    // Adds or removes a product in the stored purchase list, then reloads the unlock state
    static void updatePurchase(MainActivity activity, String productId, boolean purchased) {
        // The list is created lazily with the same fixed seed entry that restorePurchases uses.
        if (activity.inappProducts == null) {
            activity.inappProducts = new ArrayList();
            activity.inappProducts.add("tHUIYdcxl90e8*AKLScxsakI*OUIOUIOUIUhjcvx10365&%4");
        }
        if (purchased) {
            if (!activity.inappProducts.contains(productId)) {
                activity.inappProducts.add(productId);
            }
        } else if (activity.inappProducts.contains(productId)) {
            activity.inappProducts.remove(productId);
        }
        // Each id is followed by "\r"; for example, a seed plus "app1" becomes seed, \r, app1, \r.
        String content = "";
        for (String item : (ArrayList<String>) activity.inappProducts) {
            content = content + item + "\r";
        }
        SmartDialTW.fWrite(MyApplication.basePath + "inapp", content, content.length());
        // Reloading from the file just written recomputes proUnlocked.
        activity.restorePurchases(false);
    }

    static void restoreAndBuy(MainActivity activity) {
        activity.restorePurchases(true);
    }

    /**
     * Does nothing while billingService is null. If the stored file has any content, the list
     * alone decides proUnlocked, and the method returns without asking the billing service. Only
     * an empty or absent file combined with buy_immediately leads to restoreTransactions.
     */
    final void restorePurchases(boolean buy_immediately) {
        if (billingService != null) {

            inappProducts = new ArrayList();
            inappProducts.add("tHUIYdcxl90e8*AKLScxsakI*OUIOUIOUIUhjcvx10365&%4");
            String uniIds = MyApplication.basePath + "inapp";
            String history = SmartDialTW.fRead(uniIds);
            if (history != null && history.length() > 0) {
                // split drops trailing empty strings, so the final "\r" adds no empty entry.
                String[] ary = history.split("\r");
                for (String s : ary) {
                    if (!inappProducts.contains(s)) {
                        inappProducts.add(s);
                    }
                }
                if (inappProducts.contains("app1")) {
                    proUnlocked = true;
                    updatePreferenceStates();
                } else {
                    proUnlocked = false;
                }
                return;
            }
            if (buy_immediately) {
                billingService.restoreTransactions();
            }
        }
    }

    static void showActivationProgress(MainActivity activity) {
        String message = activity.context.getString(R.string.plz);
        // Any earlier dialog is dismissed first, so only one spinner is shown.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = null;
        activity.progressDialog = new ProgressDialog(activity.context);
        activity.progressDialog.setTitle(R.string.pref1_3);
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setOnKeyListener(RService.dialogKeyListener);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        try {
            activity.progressDialog.show();
        } catch (Exception ex) {
        }
        // The thread starts even when showing the dialog failed.
        new StartupThread(activity).start();
    }

    static void showBuyDialog(MainActivity activity) {
        try {
            String buyText = TaskManagerUtils.readAssetText("buy1.txt", "utf-8", activity.context);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle(R.string.app_name);
            SpannableString text = new SpannableString(buyText);
            Linkify.addLinks(text, Linkify.WEB_URLS);
            builder.setMessage(text);
            builder.setCancelable(true);
            builder.setPositiveButton("Google Play", activity.purchaseClickListener);
            builder.setNeutralButton("PayPal", new PayPalClickListener(activity));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setOnKeyListener(RService.dialogKeyListener);
            ((TextView) builder.show().findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void initBilling(MainActivity activity) {
        // Billing is set up only above API 3.
        if (MyApplication.apiLevel > 3) {
            try {
                proUnlocked = false;
                // The observer receives messageHandler, which is the same ActivationHandler this
                // activity holds.
                activity.billingObserver = new MainBillingObserver(activity, activity, activity.messageHandler);
                activity.billingService = new BillingService();
                activity.billingService.setContext(activity.context);
                ResponseHandler.register(activity.billingObserver);
                activity.billingService.checkBillingSupported();
            } catch (Exception ex) {
                // A null service makes restorePurchases do nothing later.
                activity.billingService = null;
            }
        }
    }

    // The activation was refused: tells the user and offers the maker's site
    final void emailMe() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.pref1_3);
        builder.setMessage(R.string.active_fail);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.website, new WebsiteExitListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setOnKeyListener(RService.dialogKeyListener);
        builder.show();
    }

    /**
     * Shared by showActivationProgress, which replaces it on each call.
     */
    ProgressDialog progressDialog = null;
}
