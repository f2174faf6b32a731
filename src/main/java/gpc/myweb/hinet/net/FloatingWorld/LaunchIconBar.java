/*
 * Edits what the floating panel lists, in three tabs picked by mode: 0 shows favorites stored
 * under key "", 1 shows widget ids in the batch panel, 2 shows favorites stored under key "2".
 * Widget ids live in 64 preference slots, "sid0" to "sid63", which loadSavedWidgetIds reads and
 * saveWidgetIds writes, together with a url favorites map. Adding a widget is a chain:
 * startAddWidget, then the provider dialog or a bind request, then onActivityResult codes 1, 3 and
 * 2, which store the id. The static helpers take the activity as an argument and work on its
 * fields. The mode is kept in preferences between runs, and onDestroy either starts the service or
 * sends an ADD_WIDGET broadcast.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DragNDropListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.DragListener;
import android.widget.DropListener;

import gpc.myweb.hinet.net.TaskManager.API_LV16;
import gpc.myweb.hinet.net.TaskManager.API_LV_11;
import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LaunchIconBar extends Activity
{
    Button firstButton, saveButton, thirdButton, addAllButton, launcherTab, batchTab, widgetTab;
    ListView listView;
    Context context;
    PackageManager packageManager;
    /**
     * Favorites read under key ""; shown in mode 0 and checked in showAddAppDialog so an app is
     * not offered twice.
     */
    List shortcutList;
    /**
     * Favorites read under key "2"; shown in mode 2 and, like shortcutList, left out of the
     * add-app choices.
     */
    List widgetList;
    /**
     * Installed widget providers, refilled by startAddWidget and read by the provider dialog and
     * by requestBindWidget, which uses the first entry.
     */
    List providers;
    AppWidgetManager widgetManager;
    WidgetHost helper;
    boolean fromEula = false;
    /**
     * Widget ids in panel order; new ids go in at index 0, and hasRoom keeps the count below the
     * 64 preference slots.
     */
    List<Integer> widgetIds;
    /**
     * Url favorites map, loaded together with the widget ids and written back every time
     * saveWidgetIds runs.
     */
    HashMap itemMap;
    ShortcutAdapter launcherAdapter;
    AppAdapter widgetAdapter;
    PanelAdapter batchAdapter;
    /**
     * Stays 1.0 until updateDensity runs; it turns pixels into dips in getSizeLabel and 24 dp into
     * pixels for icons.
     */
    float density=1.0f;
    int mode = 1; //default to batch mode
    private boolean pendingFlag;
    /**
     * Set by markNeedsRefresh and cleared at the start of refreshTabs.
     */
    boolean needsRefresh;
    /**
     * Created in startAddWidget; while it is null, showWidgetDialog returns without showing
     * anything.
     */
    API_LV16 tester;
    /**
     * Stops a second provider or app dialog from opening; it is set when one opens and cleared
     * through clearDialogShowing.
     */
    boolean dialogShowing;

    private View.OnClickListener buttonClickListener;
    private DropListener dropListener;
    private DragListener dragListener;
    /**
     * Lite limits apply while this is false: no widgets from startAddWidget, at most 3 saved ids
     * and a cap on apps added.
     */
    boolean proUnlocked;
    /**
     * Listeners are built here, before onCreate, and attached to the views there; context is the
     * activity itself.
     */
    public LaunchIconBar()
    {
        context = this;
        pendingFlag = false;
        needsRefresh = false;
        tester = null;
        dialogShowing = false;
        buttonClickListener = new ButtonClickListener(this);
        dropListener = new ReorderListener(this);
        dragListener = new DragHighlighter(this);
        proUnlocked = false;
    }

    /**
     * Replaces shortcutList with a fresh load from favorites key "", the same key that
     * saveShortcutList writes.
     */
    final void loadLauncherItems()
    {
        shortcutList = TaskManagerUtils.loadFavorites("");
    }

    final void loadWidgetItems()
    {
    	widgetList = TaskManagerUtils.loadFavorites("2");
    }

    static void saveShortcutList(LaunchIconBar bar)
    {
        TaskManagerUtils.saveFavorites(bar.shortcutList, "");
    }

    /**
     * Writes widgetList under key "2", the key that loadWidgetItems reads.
     */
    static void saveWidgetList(LaunchIconBar bar)
    {
        TaskManagerUtils.saveFavorites(bar.widgetList, "2");
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Recomputes the density so later size labels and icon bounds follow the new display
        // metrics.
        updateDensity();
    }

    private void updateDensity()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
    	Intent intent = getIntent();
        if(intent != null)
	{
	    fromEula = intent.getBooleanExtra("fromEULA", false);
	}
	 // The theme must be set before super.onCreate and setContentView so the views use it; below
	 // API 11 the window also gets a grey background.
	 if(MyApplication.apiLevel > 10) this.setTheme(android.R.style.Theme_Holo_Dialog);
         else 
	{
        	this.setTheme(android.R.style.Theme_Black_NoTitleBar);
        	Window wnd = this.getWindow();
        	wnd.getDecorView().setBackgroundColor(Color.rgb(90, 90, 90));
	}	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_editor);
        // packageManager, widgetIds, helper and widgetManager must exist before loadSavedWidgetIds
        // and refreshTabs run below, since both use them.
        packageManager = context.getPackageManager();
        widgetIds = new ArrayList();
        helper = new WidgetHost(this);
        widgetManager = AppWidgetManager.getInstance(this);
        firstButton  = (Button)findViewById(R.id.bt1);
        saveButton = (Button)findViewById(R.id.bt2);
        thirdButton   = (Button)findViewById(R.id.bt3);
        addAllButton = (Button)findViewById(R.id.bt4);
        launcherTab = (Button)findViewById(R.id.bt5);
        batchTab = (Button)findViewById(R.id.bt6);
        widgetTab = (Button)findViewById(R.id.bt7);
        listView = (ListView)findViewById(R.id.listView1);
        // Reordering and drag highlighting apply only when the layout provides a
        // DragNDropListView.
        if((listView instanceof DragNDropListView))
        {
            ((DragNDropListView)listView).setDropListener(dropListener);
            ((DragNDropListView)listView).setDragListener(dragListener);
        }
        updateDensity();
        listView.setAdapter(launcherAdapter);
        firstButton .setOnClickListener(buttonClickListener);
        saveButton.setOnClickListener(buttonClickListener);
        thirdButton  .setOnClickListener(buttonClickListener);
        addAllButton.setOnClickListener(buttonClickListener);
        launcherTab.setOnClickListener(buttonClickListener);
        batchTab.setOnClickListener(buttonClickListener);
        widgetTab.setOnClickListener(buttonClickListener);
        // Restores the last tab and falls back to 1 (batch) on the first run; refreshTabs then
        // builds the adapter for that mode.
        mode = (PreferenceManager.getDefaultSharedPreferences(this)).getInt("config_mode", 1);
        loadSavedWidgetIds();
        loadLauncherItems();
        loadWidgetItems();
        refreshTabs();
        // Pro counts as on if either the stored activation checks out or MainActivity's static
        // flag is set; the bitwise OR evaluates both sides.
        proUnlocked = TaskManagerUtils.verifyActivation(context);
        proUnlocked = proUnlocked | MainActivity.proUnlocked;
    }

    static void markNeedsRefresh(LaunchIconBar bar)
    {
        bar.needsRefresh = true;
    }

    final void refreshTabs()
    {
        // Each call reloads the data for the selected mode and builds a new adapter, so the list
        // shows what was last saved.
        needsRefresh = false;
        if(mode == 0) 
	{
		loadLauncherItems();
            launcherAdapter = new ShortcutAdapter(this, context);
            launcherTab.setBackgroundResource(R.drawable.tab_selected);
            batchTab.setBackgroundResource(R.drawable.tab_unselected);
            widgetTab.setBackgroundResource(R.drawable.tab_unselected);
            addAllButton .setEnabled(true);
            addAllButton.setText(R.string.add_all);
            saveButton.setText(R.string.save);
            listView.setAdapter(launcherAdapter);
        } else
        if(mode == 1) 
	{
            	loadSavedWidgetIds();
            	batchAdapter = new PanelAdapter(this, context);
            	batchTab.setBackgroundResource(R.drawable.tab_selected);
            	widgetTab.setBackgroundResource(R.drawable.tab_unselected);
		launcherTab.setBackgroundResource(R.drawable.tab_unselected);
            	// Mode 1 only disables the add button below API 16, while modes 0 and 2 always
            	// enable it.
            	if(MyApplication.apiLevel < 16) addAllButton .setEnabled(false);
		addAllButton.setText(R.string.add_batch);
		saveButton.setText(R.string.save);
                listView.setAdapter(batchAdapter);		
        } else
        if(mode == 2) 
	{
            	loadWidgetItems();
            	widgetAdapter = new AppAdapter(this, context);
            	widgetTab.setBackgroundResource(R.drawable.tab_selected);
            	batchTab.setBackgroundResource(R.drawable.tab_unselected);
		launcherTab.setBackgroundResource(R.drawable.tab_unselected);
		addAllButton .setEnabled(true);
		addAllButton.setText(R.string.add_all);
		saveButton.setText(R.string.save);
 		listView.setAdapter(widgetAdapter);		
        }
    }

    /**
     * 64 matches the sid0 to sid63 slots that saveWidgetIds writes.
     */
    final boolean hasRoom()
    {
        return widgetIds.size() < 64; 
    }

    /**
     * Request codes form a chain: 1 after a widget is picked, 3 after its configure activity, 2
     * stores the id, 4 after a bind request.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            super.onActivityResult(requestCode, resultCode, data);
            switch(requestCode)
            {
            case 1:
                // If getAppWidgetInfo returns null for this id, the chain ends here and the id is
                // not stored.
                int appWidgetId = data.getIntExtra("appWidgetId", -1);
                AppWidgetProviderInfo widgetProviderInfo = widgetManager.getAppWidgetInfo(appWidgetId);
                if(widgetProviderInfo != null)
                {
                    // A provider with a configure activity is configured first, and the id is
                    // stored only if that activity returns RESULT_OK under code 3.
                    if(widgetProviderInfo.configure != null)
                    {
                        Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
                        intent.setComponent(widgetProviderInfo.configure);
                        intent.putExtra("appWidgetId", appWidgetId);
                        startActivityForResult(intent, 3);
                        break;
                    }
                    // With no configure activity, the code 3 step runs at once with RESULT_OK and
                    // passes on to code 2.
                    onActivityResult(3, RESULT_OK, data);
                }
                break;

            case 3:
                // A cancelled configuration leaves the id unstored.
                if(resultCode == RESULT_OK) onActivityResult(2, RESULT_OK, data);
                break;

            case 2:
                int watchId = data.getIntExtra("appWidgetId", -1);
                // Inserting at 0 puts the newest widget first; saveWidgetIds then writes out the
                // whole list.
                widgetIds.add(0, watchId);
                saveWidgetIds();
                // The batch adapter is refreshed only if mode 1 has built it.
                if(batchAdapter != null) batchAdapter.notifyDataSetChanged();
                break;

            case 4:
                // After the bind request returns, its id is released and the test runs again: the
                // provider dialog opens if it passes, otherwise binding is requested again unless
                // it was refused.
                if(data != null) helper.deleteAppWidgetId(data.getIntExtra("appWidgetId", -1));
                if(tester.do_test()) showWidgetDialog();
                else if(resultCode == RESULT_OK) requestBindWidget();
                break;
            }
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    final void showWidgetDialog()
    {
        // Returns early while a dialog is already up or before startAddWidget has created the
        // tester.
        if(dialogShowing) return;
        if(tester == null) return;
        dialogShowing = true;
        // One entry per provider; a null provider leaves its slot null.
        SpannableString gd[] = new SpannableString[providers.size()];
        for(int i = 0; i < providers.size(); i++)
        {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo)providers.get(i);
            if(info != null)
            {
                String pkg = info.provider.getPackageName();
                // The label forms the first line; after "\r\n" a second line gets the app name,
                // grid size and package.
                String str = info.label + "\r\n";
                String size = getSizeLabel(info);
                try
                {
                    android.content.pm.PackageInfo pi = packageManager.getPackageInfo(pkg, 0);
                    android.content.pm.ApplicationInfo ai = pi.applicationInfo;
                    CharSequence name = ai.loadLabel(packageManager);
                    str = str + name + " (" + size + ") " + pkg;
                }
                catch(Exception exception) { }
                gd[i] = new SpannableString(str);
                // Everything from the "\r" to the end is drawn at 60% size, so the second line
                // reads as a subtitle; for the label "Clock" the span starts at index 5.
                gd[i].setSpan(new RelativeSizeSpan(0.6f), str.indexOf("\r"), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        try
        {
            // Items start unchecked, the title appends the provider count in brackets, and both
            // cancelling and the Cancel button use DismissDialogListener.
            AlertDialog ad = (new AlertDialog.Builder(context)).setTitle(context.getString(R.string.add_widget) + " (" + providers.size() + ")").setMultiChoiceItems(gd, null, null).setCancelable(true).setOnKeyListener(RService.dialogKeyListener).setOnCancelListener(new DismissDialogListener(this)).setNegativeButton(R.string.cancel, new DismissDialogListener(this)).setPositiveButton(R.string.add, new AddWidgetsClickListener(this)).create();
            // If the dialog cannot be shown, the activity finishes.
            ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            ad.show();
        }
        catch(Exception e)
        {
            finish();
            e.printStackTrace();
        }
    }

    final void requestBindWidget()
    {
        // The system asks to bind a new id to the first provider; the result comes back as
        // request code 4.
        startActivityForResult(new Intent("android.appwidget.action.APPWIDGET_BIND").putExtra("appWidgetId", helper.allocateAppWidgetId()).putExtra("appWidgetProvider", ((AppWidgetProviderInfo)providers.get(0)).provider), 4);
    }

    static void startAddWidget(LaunchIconBar bar)
    {
        // Adding widgets needs pro; without it only the upgrade message is shown.
        boolean allowed;
        if(bar.proUnlocked)
        {
            allowed = true;
        } else
        {
            bar.showUpgradeMessage(R.string.upgrade_to_pro3);
            allowed = false;
        }
        // hasRoom stops the chain once 64 ids are stored.
        if(allowed && bar.hasRoom())
        {
            bar.tester = new API_LV16();
            bar.tester.init_for_widget(bar.context);
            // The provider list is fetched again on every call, so the dialog and the bind request
            // see the providers installed now.
            bar.providers = bar.widgetManager.getInstalledProviders();
            for(int i = bar.providers.size() - 1; i >= 0; i--)
                bar.providers.get(i);
            // With no provider there is nothing to bind, so the empty list shows.
            if(bar.tester.do_test() || bar.providers.isEmpty()) bar.showWidgetDialog();
            else bar.requestBindWidget();
        }
    }

    static void showWidgetTypeDialog(LaunchIconBar bar)
    {
        boolean allowed;
        // Lite opens the type dialog only while at most 2 ids are stored, so with 3 ids the
        // upgrade message shows instead; saveWidgetIds also keeps only 3 for lite.
        if(!bar.proUnlocked && bar.widgetIds.size() > 2)
        {
            bar.showUpgradeMessage(R.string.upgrade_to_pro3);
            allowed = false;
        } else
        {
            allowed = true;
        }
        if(allowed && bar.hasRoom())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(bar.context);
            builder.setItems(R.array.widget_type, new AddItemClickListener(bar)).setCancelable(true).create();
            builder.setTitle(bar.context.getString(R.string.add_select));
            builder.create().show();
        }
    }

    static void showBookmarkDialog(LaunchIconBar bar)
    {
        String[] projection = {"bookmark", "title", "url"};
        List titles = new ArrayList();
        List urls = new ArrayList();
        // Rows come newest first by "created"; the column indexes 0, 1 and 2 below follow the
        // projection order.
        Cursor cursor = bar.context.getContentResolver().query(Browser.BOOKMARKS_URI, projection, null, null, "created DESC");
        if(cursor != null && cursor.getCount() > 0)
        {
            while(cursor.moveToNext())
            {
                int isBookmark = cursor.getInt(0);
                String title = cursor.getString(1);
                String url = cursor.getString(2);
                // Only rows whose bookmark column is 1 are used; all other rows are skipped.
                if(isBookmark == 1)
                {
                    // urls and titles stay in step, so one index gives both the title and the url
                    // of a bookmark to AddShortcutClickListener.
                    urls.add(url);
                    // fall back to the url when the bookmark has no title
                    if(title != null && title.length() != 0) titles.add(title);
                    else titles.add(url);
                }
            }
        }
        // With no cursor or no rows, the dialog still opens with an empty list.
        if(cursor != null) cursor.close();
        AlertDialog.Builder builder = new AlertDialog.Builder(bar.context);
        AddShortcutClickListener listener = new AddShortcutClickListener(bar, urls, titles);
        builder.setItems((CharSequence[])titles.toArray(new String[titles.size()]), listener).setCancelable(true).setNegativeButton(R.string.cancel, new CancelClickListener(bar)).create();
        builder.setTitle(bar.context.getString(R.string.add_favor_url));
        builder.create().show();
    }

    /**
     * Returns true whether or not building the dialog succeeded.
     */
    final boolean showAddUrlDialog()
    {
        try
        {
            View view = LayoutInflater.from(context).inflate(R.layout.show_add, null);
            AlertDialog.Builder builder;
            // From API 11 the builder comes from API_LV_11; lower levels use the plain builder.
            if(MyApplication.apiLevel >= 11) builder = new API_LV_11().give_me_dialog(context);
            else builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setTitle(R.string.add_url);
            EditText urlText = (EditText)view.findViewById(R.id.EditText01);
            urlText.setText("http://www.google.com");
            // The touch, Enter key, Cancel and Add handlers all get urlText; the neutral button
            // runs the bookmark action.
            urlText.setOnTouchListener(new TouchDownListener(this));
            urlText.setOnKeyListener(new EnterKeyListener(this, urlText));
            builder.setNegativeButton(R.string.cancel, new HideKeyboardClickListener2(this, urlText));
            builder.setNeutralButton(R.string.bookmark, new ActionClickListener(this));
            builder.setPositiveButton(R.string.add, new AddUrlClickListener(this, urlText));
            builder.create().show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    static void clearDialogShowing(LaunchIconBar bar)
    {
        bar.dialogShowing = false;
    }

    static void showAddAppDialog(LaunchIconBar bar, int position)
    {
        List apps = new ArrayList();
        String ownPackage = bar.context.getPackageName();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        for(ResolveInfo info : bar.packageManager.queryIntentActivities(intent, 0))
        {
            // The key takes the form package,activity, and that same string is looked up in
            // shortcutList and widgetList.
            String key = info.activityInfo.packageName + "," + info.activityInfo.name;
            AppInfo entry = new AppInfo();
            entry.resolveInfo = info;
            entry.label = info.activityInfo.loadLabel(bar.packageManager).toString();
            entry.packageName = key;
            // skip apps already added and this app itself
            if(!bar.shortcutList.contains(key) && !bar.widgetList.contains(key) && !apps.contains(entry) && !key.startsWith(ownPackage))
                apps.add(entry);
        }
        try
        {
            // Sorting uses AppInfo's own ordering; if it throws, the list keeps the query order.
            Collections.sort(apps);
        }
        catch(Exception e) { }
        // Nothing opens while another dialog is showing, or when every launcher app is already
        // listed or excluded.
        if(!bar.dialogShowing && apps.size() != 0)
        {
            // The lite limit counts both lists: with 4 items the dialog still opens, with 5 the
            // upgrade message shows.
            int count = bar.shortcutList.size() + bar.widgetList.size();
            boolean allowed;
            if(!bar.proUnlocked && count > 4)
            {
                bar.showUpgradeMessage(R.string.upgrade_to_pro2);
                allowed = false;
            } else
            {
                allowed = true;
            }
            if(allowed)
            {
                // Blocks a second dialog until clearDialogShowing runs.
                bar.dialogShowing = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(bar.context);
                SpannableString items[] = new SpannableString[apps.size()];
                for(int i = 0; i < items.length; i++)
                {
                    // The two leading spaces give the ImageSpan a character to replace, leaving
                    // one space between icon and label.
                    items[i] = new SpannableString("  " + ((AppInfo)apps.get(i)).label);
                    try
                    {
                        Drawable icon = ((AppInfo)apps.get(i)).resolveInfo.loadIcon(bar.packageManager);
                        // Icons are 24 dp square; at density 1.5 the bounds are 36 px.
                        icon.setBounds(0, 0, (int)(bar.density * 24F), (int)(bar.density * 24F));
                        items[i].setSpan(new ImageSpan(icon), 0, 1, 34);
                    }
                    catch(Exception e) { }
                }
                builder.setMultiChoiceItems(items, null, null).setCancelable(true).setOnCancelListener(new DismissDialogListener(bar)).setNegativeButton(R.string.cancel, new CloseClickListener(bar)).create();
                builder.setTitle(bar.context.getString(R.string.add_app) + " (" + apps.size() + ")");
                // Dialog item i is apps entry i, so the list passed to AddCheckedItemsListener
                // matches the checkboxes by index.
                builder.setPositiveButton(R.string.add, new AddCheckedItemsListener(bar, apps, position));
                builder.create().show();
            }
        }
    }

    static void showSaveDialog(LaunchIconBar bar, int position)
    {
        // All three outcomes get position: cancelling goes to RestoreModeCancelListener, Cancel to
        // SetModeClickListener and Save to SetModeRefreshClickListener.
        RestoreModeCancelListener cancelListener = new RestoreModeCancelListener(bar, position);
        AlertDialog.Builder builder = new AlertDialog.Builder(bar.context);
        builder.setTitle(R.string.add_launch);
        builder.setMessage(R.string.save_hint);
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        builder.setNegativeButton(R.string.cancel, new SetModeClickListener(bar, position)).create();
        builder.setPositiveButton(R.string.save, new SetModeRefreshClickListener(bar, position));
        builder.create().show();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        // Saving the tab here lets onCreate reopen the same mode next time.
        editor.putInt("config_mode", mode);
        editor.commit();
        // Opened from the EULA flow, it starts the service; otherwise it sends the ADD_WIDGET
        // broadcast.
        if(fromEula == true)
        {
		MainActivity.startService(context, true);
        } else
        {
            Intent intent = new Intent("gpc.myweb.hinet.net.FloatingWorld.ADD_WIDGET");
            context.sendBroadcast(intent);
        }
    }

    private void loadSavedWidgetIds()
    {
        // The url favorites map is reloaded with the ids so that saveWidgetIds writes both back.
        itemMap = TaskManagerUtils.loadUrlFavorites();
        // Cleared first, because refreshTabs calls this again each time mode 1 is shown.
        widgetIds.clear();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Slots are read in order, so the list keeps the saved order, and slots holding -1 are
        // skipped.
        for(int i = 0; i < 64; i++){ 
            int widgetId = pref.getInt("sid" + i, -1);
            if(widgetId >= 0)
            {
                // A non-negative id is dropped when the widget manager has no provider info for
                // it.
                if(widgetManager.getAppWidgetInfo(widgetId) == null) continue;
                widgetIds.add(widgetId);
		continue;
            }   
            // Negative values below -1 are kept as stored, except -2050; -1 marks an empty slot.
            if(widgetId != -2050 && widgetId < -1) widgetIds.add(widgetId);
        }
    }

    final void saveWidgetIds()
    {
	TaskManagerUtils.saveUrlFavorites(itemMap);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        int size = widgetIds.size();
	// With 5 ids in lite, sid0 to sid2 get the first three and the rest are cleared.
	if(!proUnlocked) 
		if(size > 3) size = 3; //Lite version
        for(int i = 0; i < size; i++)
            editor.putInt("sid" + i, widgetIds.get(i));

        // Every remaining slot up to sid63 is reset to -1, so ids removed from the list do not
        // come back on the next load.
        for(int i = size; i < 64; i++)
            editor.putInt("sid" + i, -1);

        editor.commit();
    }

    static String sizeLabelFor(LaunchIconBar bar, AppWidgetProviderInfo info)
    {
        return bar.getSizeLabel(info);
    }

    /**
     * Turns the minimum size into dips, adds 30 and divides by 70, truncating; at density 2.0 a
     * 250x110 px widget gives (125+30)/70 = 2.2 and (55+30)/70 = 1.2, so "2x1".
     */
    private String getSizeLabel(AppWidgetProviderInfo info)
    {
        float minWidthDips = info.minWidth / density;
        float minHeightDips = info.minHeight / density;
        int w = (int)((minWidthDips + 30F) / 70F);
        int h = (int)((minHeightDips + 30F) / 70F);
        return w + "x" + h;
    }

    /**
     * OK hands position to ClearItemsClickListener; Cancel only uses DismissClickListener.
     */
    static void confirmDeleteAll(LaunchIconBar bar, int position)
    {
        try
        {
            (new AlertDialog.Builder(bar.context)).setTitle(R.string.add_launch).setCancelable(true).setMessage(bar.context.getString(R.string.are_you_sure_to_delete_all)).setNegativeButton(R.string.cancel, new DismissClickListener(bar)).setPositiveButton(R.string.ok, new ClearItemsClickListener(bar, position)).create().show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * OK hands position to DeleteItemClickListener; Cancel goes to CloseDialogListener.
     */
    static void confirmDeleteWidget(LaunchIconBar bar, int position)
    {
        try
        {
            (new AlertDialog.Builder(bar.context)).setTitle(R.string.add_launch).setCancelable(true).setMessage(bar.context.getString(R.string.are_you_sure_to_delete_this_widget)).setNegativeButton(R.string.cancel, new CloseDialogListener(bar)).setPositiveButton(R.string.ok, new DeleteItemClickListener(bar, position)).create().show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    static void showWidgetUpgradeMessage(LaunchIconBar bar)
    {
        bar.showUpgradeMessage(R.string.upgrade_to_pro4);
    }

    /**
     * Any failure while building the dialog is printed and ignored; OK is handled by
     * FinishClickListener.
     */
    private void showUpgradeMessage(int resid)
    {
        try
        {
            (new AlertDialog.Builder(context)).setTitle(R.string.app_name).setCancelable(true).setMessage(resid).setPositiveButton(R.string.ok, new FinishClickListener(this)).create().show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true with pro; otherwise it shows the upgrade message and returns false so the
     * caller can stop.
     */
    final boolean checkProFeature()
    {
	
	boolean result = true;
	if(!proUnlocked) 
	{
 		showUpgradeMessage(R.string.upgrade_to_pro2);
		result = false;
	}
 	return (result);
    }

}
