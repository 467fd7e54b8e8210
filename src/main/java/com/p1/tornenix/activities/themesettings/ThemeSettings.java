/*
 * Lists the user's themes and lets them apply, preview, share, copy, rename, edit, delete or
 * uninstall each one. Theme and file work runs on a background HandlerThread. reloadThemes posts
 * ThemeListLoader there, and the loader reads the current and available themes, then posts back to
 * the UI handler to rebuild the adapter's item list. onResume either starts the one-time legacy
 * theme migration, which ends with a reload, or reloads directly. A change to the "theme"
 * preference makes the next rebuild scroll to the top. A ThemeManager change recreates the
 * activity when it is visible.
 */
package com.p1.tornenix.activities.themesettings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds.Drawable2;
import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.activities.BaseListActivityWithReattachTasks;
import com.p1.tornenix.activities.PermissionResultDispatcher;
import com.p1.tornenix.activities.actionbar.FakeActionTitleBar;
import com.p1.tornenix.base.BaseListView;
import com.p1.tornenix.base.ViewTinter;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.p1.tornenix.theme.Theme;
import com.tornenix.util.PermissionResults;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ThemeSettings extends BaseListActivityWithReattachTasks implements SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, PermissionResultDispatcher.PermissionResultListener, ThemeManager.ThemeListener, PackageMonitor.PackagesChangeListener {

    /**
     * Bound to the main looper in onCreate; every adapter and dialog update is posted through it.
     */
    private Handler uiHandler;
    /**
     * A single background thread, so work posted to themeHandler runs one task at a time in
     * posting order.
     */
    private HandlerThread themeThread;
    private Handler themeHandler;

    /**
     * Set when the "theme" preference changes and cleared by the next list rebuild, which then
     * jumps to the first row.
     */
    private volatile boolean scrollToTop = false;

    /**
     * One shared instance; each reloadThemes call queues another run of it.
     */
    private ThemeListLoader reloadThemesRunnable = new ThemeListLoader();

    @Override
    protected void onCreate(Bundle instance) {
        // Applied before super.onCreate and setContentView so the inflated layout uses the current
        // theme.
        ThemeManager.instance.applyTheme(this);
        this.getAppResources().setThemeColor(ThemeManager.instance.actionBarColor);
        super.onCreate(instance);
        this.setContentView(LayoutResources.themes_settings);
        ThemeManager.instance.applyActionBarStyle(this);

        // Before Ice Cream Sandwich the "new theme" action sits on the fake title bar; later
        // versions use options menu item 200 instead.
        if (!Util.isIceCreamSandwichOrLater()) {
            FakeActionTitleBar.find(this).addMenuItem(Drawable2.plus_icon, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    openCustomizeTheme();
                }
            });
        }

        // onCreate runs on the main thread, so this handler targets the UI looper.
        uiHandler = new Handler(Looper.myLooper());

        themeThread = new HandlerThread("ThemeThread", Process.THREAD_PRIORITY_BACKGROUND);
        themeThread.start();
        // The thread must be started before its looper can be taken for the handler.
        themeHandler = new Handler(themeThread.getLooper());

        PackageMonitor.getInstance().register(this);
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_PACKAGE_ADDED);
        f.addAction(Intent.ACTION_PACKAGE_REMOVED);
        f.addDataScheme("package");

        BaseListView listView = (BaseListView)this.getListView();
        ViewTinter.getInstance().setRippleSelector(listView);

        // The adapter is set here, and ThemeListLoader fills it later on the UI thread.
        this.setListAdapter(new ThemeListAdapter(this));
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        listView.setItemsCanFocus(true);

        ChompPrefs.registerPrefsListener(this, this);
        ThemeManager.instance.addListener(this);
        this.apply(this);

        // Request code 3562 is matched in onRequestPermissionsResult2, where a grant starts the
        // migration.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3562);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The migration ends by reloading the list, so a separate reload is only needed once
        // migration is done.
        if (!ChompPrefs.isThemesMigrationDone(this)) {
            migrateIfNecessary();
        } else {
            reloadThemes();
        }
    }

    @Override
    protected void onDestroy() {
        // Quitting the looper drops queued theme work; a loader already running still posts to the
        // UI thread, where the null adapter makes it skip the rebuild.
        themeThread.getLooper().quit();
        ChompPrefs.unregisterPrefsListener(this, this);
        this.setListAdapter(null);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        ListAdapter adapter = this.getListAdapter();
        // Only clickable rows get a menu; rows without a theme, such as headers, get none.
        ThemeListItemData itemData = (ThemeListItemData)this.getListAdapter().getItem(info.position);
        if (itemData.clickable) {
            Theme theme = getThemeForMenuItem(adapter, info);
            boolean packagedTheme = Theme.isPackagedTheme(this, theme.name);
            boolean isThemeCurrentlyInUse = ChompPrefs.getTheme(this).equals(theme.name);
            // Running order counter, so whichever items are added keep this sequence; the ids
            // 100–108 are handled in onContextItemSelected.
            int i = 0;
            if (!isThemeCurrentlyInUse) {
                menu.add(0, 100, i++, StringIds.set_as_theme);
            }

            if (!"Default".equals(theme.name) && !packagedTheme) {
                menu.add(0, 101, i++, StringIds.share);
            }

            // Delete is offered only for a theme that is not in use, not "Default" and not
            // packaged.
            if (!isThemeCurrentlyInUse && !"Default".equals(theme.name) && !packagedTheme) {
                menu.add(0, 103, i++, StringIds.delete);
            }

            menu.add(0, 104, i++, StringIds.preview);
            menu.add(0, 105, i++, StringIds.theme_it_copy);

            if (!"Default".equals(theme.name) && !packagedTheme) {
                menu.add(0, 106, i++, StringIds.rename);
            }

            if (!theme.isPackaged()) {
                menu.add(0, 107, i++, StringIds.edit);
            }

            // A theme installed from its own package whose name is not one of the built-in
            // packaged names; only these can be uninstalled, and only when not in use.
            boolean isUserPackagedTheme = theme.isPackaged() && theme.packageName != null && !Util.containsString(Theme.PACKAGED_THEME_NAMES, theme.name);
            if (isUserPackagedTheme && !isThemeCurrentlyInUse) {
                menu.add(0, 108, i++, StringIds.theme_settings_uninstall);
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        ListAdapter adapter = this.getListAdapter();
        final Theme theme = getThemeForMenuItem(adapter, info);
        switch (item.getItemId()) {
        case 100:
            // Applying runs on the theme thread, and the loader is called directly because this
            // code is already on that thread, so the list refreshes right after the apply.
            themeHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        theme.apply(ThemeSettings.this);
                        reloadThemesRunnable.run();
                    } catch (IOException e) {
                        Log.e("TorneNix", e.toString(), e);
                        Util.showToast(ThemeSettings.this, StringIds.failed_to_apply_theme);
                    }
                }
            });
            break;

        case 101: {
            // Shares the theme file as a stream, with the MIME type taken from the content
            // resolver.
            Intent shareThemeIntent = new Intent(Intent.ACTION_SEND);
            Uri themePath = Theme.getUri(theme.path);
            shareThemeIntent.putExtra(Intent.EXTRA_STREAM, themePath);
            shareThemeIntent.setType(getContentResolver().getType(themePath));
            startActivity(shareThemeIntent);
            break;
        }

        case 103: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(StringIds.delete_theme, theme.name));
            builder.setNegativeButton(StringIds.cancel, null);
            builder.setPositiveButton(StringIds.delete, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The list reloads whether or not the file was actually deleted.
                    new File(theme.path).delete();
                    reloadThemes();
                }
            });
            builder.show();
            break;
        }

        case 104:
            startActivity(PreviewTheme.createPreviewIntent(this, theme));
            break;

        case 105:
            CopyThemeTask copyTask = new CopyThemeTask(this);
            this.onResult(copyTask);
            copyTask.execute(theme);
            break;

        case 106: {
            final ThemeNameListener listener = new ThemeNameListener() {
                @Override
                public final void onNameEntered(Theme theme, CharSequence name) throws Exception {
                    // Checks run in order: empty name, packaged theme name, then existing theme;
                    // each failure shows a toast and leaves the theme unchanged.
                    if (TextUtils.isEmpty(name)) {
                        Util.showToast(ThemeSettings.this, StringIds.theme_it_you_must_enter_a_theme_name);
                    } else if (Theme.isPackagedTheme(ThemeSettings.this, name)) {
                        Util.showToast(ThemeSettings.this, StringIds.cant_change_or_delete_packaged_theme);
                    } else if (com.p1.tornenix.theme.ThemeManager.themeExists(name.toString())){
                        CharSequence message = getString(StringIds.theme_it_rename_error_theme_already_exists, name.toString());
                        Util.showToastText(ThemeSettings.this, message);
                    } else {
                        boolean isCurrentTheme = TextUtils.equals(theme.name, ChompPrefs.getTheme(ThemeSettings.this));
                        // Captured before renaming because the path is derived from the current
                        // name; packaged themes have no file to remove.
                        File oldFile = !theme.isPackaged() ? new File(Theme.getPath(theme.name)) : null;

                        if (!TextUtils.isEmpty(name)) {
                            theme.rename(name, ThemeSettings.this);
                            if (oldFile != null) {
                                oldFile.delete();
                            }
                        }

                        if (isCurrentTheme) {
                            // Keeps the saved selection pointing at the renamed theme.
                            ChompPrefs.setTheme(ThemeSettings.this, name.toString());
                        }
                    }
                }
            };

            AlertDialog.Builder popupBuilder = new AlertDialog.Builder(this);
            LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = factory.inflate(LayoutResources.dialog_container_with_text_field, null, false);
            final EditText text = (EditText)view.findViewById(Id.edit_text);
            text.setText(theme.name);
            text.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            text.setLines(1);

            popupBuilder.setMessage(StringIds.enter_new_theme_name);
            popupBuilder.setView(view);
            popupBuilder.setNegativeButton(StringIds.cancel, null);
            popupBuilder.setPositiveButton(StringIds.rename, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Errors from the rename are only logged, and the dialog is dismissed and the
                    // list reloaded in every case.
                    try {
                        listener.onNameEntered(theme, text.getText());
                    } catch (Exception e) {
                        Log.w("TorneNix", e.getMessage(), e);
                    }

                    dialog.dismiss();
                    reloadThemes();
                }
            });

            AlertDialog dialog = popupBuilder.create();
            // Shows the keyboard at once and resizes the dialog around it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
            break;
        }
        case 107:
            startActivity(CustomizeTheme.createEditIntent(this, theme));
            break;

        case 108:
            // Asks the system to uninstall the package that provides this theme.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + theme.packageName)));
            break;

        default:
            // Reached only for an id that onCreateContextMenu never adds.
            throw new UnsupportedOperationException("Menu item " + item.getItemId() + " is not supported");
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result;
        // Pre-ICS devices get the fake title bar button from onCreate instead of this item.
        if (!Util.isIceCreamSandwichOrLater()) {
            result = super.onCreateOptionsMenu(menu);
        } else {
            MenuItem item = menu.add(0, 200, 0, StringIds.new_theme)
                    .setIcon(Drawable2.plus_icon_selector);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == 200) {
            this.openCustomizeTheme();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view, int position, long id) {
        // Non-theme rows carry a null theme, so tapping them does nothing here.
        Theme theme = ((ThemeListItemData)this.getListAdapter().getItem(position)).theme;
        if (theme != null) {
            startActivity(PreviewTheme.createPreviewIntent(this, theme));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("theme")) {
            scrollToTop = true;
        }
    }

    @Override
    public final void onPackagesChanged() {
        // Reloads only while the activity is alive, since after onDestroy the theme looper has
        // quit.
        if (!isFinishing()&& !destroyed) {
            reloadThemes();
        }
    }

    @Override
    public final void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this activity's storage request is handled; a denial does nothing further.
        if (requestCode == 3562) {
            if (PermissionResults.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                migrateIfNecessary();
            }
        }
    }

    private static Theme getThemeForMenuItem(ListAdapter adapter, AdapterView.AdapterContextMenuInfo info) {
        ThemeListItemData itemData = (ThemeListItemData)adapter.getItem(info.position);
        return itemData.theme;
    }
    private void openCustomizeTheme() {
        startActivity(CustomizeTheme.createNewThemeIntent(this));
    }

    /**
     * Shows an indeterminate progress dialog on the UI thread while the migration runs on the
     * theme thread.
     */
    private void migrateIfNecessary() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setMessage(this.getString(StringIds.installing_themes));
        progress.show();

        themeHandler.post(new Runnable() {
            @Override
            public final void run() {

                // Rechecked on the theme thread because both onResume and the permission result
                // can queue this runnable, and the second one runs only after the first has
                // finished.
                if ((!ChompPrefs.isThemesMigrationDone(ThemeSettings.this) && TorneNix.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    try {
                        Theme.migrateFromLegacy(ThemeSettings.this);
                    } catch (IOException e) {
                        Log.w("TorneNix", "Failed to migrate to themes " + e.getMessage(), e);
                    }
                }

                // The dialog must be dismissed on the UI thread, so this goes through uiHandler.
                uiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        progress.dismiss();
                    }
                });

                // Posted to the theme thread behind this runnable, so the reload reads themes only
                // after the migration finishes.
                reloadThemes();
            }
        });
    }

    /**
     * Callback for the rename dialog; it may throw, and the caller logs the error.
     */
    interface ThemeNameListener {
        void onNameEntered(Theme theme, CharSequence name) throws Exception;
    }

    /**
     * Reads the themes on the theme thread, then on the UI thread replaces the adapter data and
     * rebuilds the rows in this order: notice (type 3), header, current theme (type 4), header,
     * sorted own themes, header, downloaded themes, then a fonts banner (type 5) and fonts header
     * unless this is an Amazon install, and last a type 2 item.
     */
    final class ThemeListLoader implements Runnable {
        @Override
        public final void run() {
            final Context context = ThemeSettings.this;
            final Theme selectedTheme = com.p1.tornenix.theme.ThemeManager.loadTheme(context, ChompPrefs.getTheme(context));
            final ArrayList<Theme> myThemes = com.p1.tornenix.theme.ThemeManager.getThemes(context);
            // Only the user's own themes are sorted; downloaded themes keep the order they were
            // returned in.
            Collections.sort(myThemes);
            final ArrayList<Theme> downloadedThemes = com.p1.tornenix.theme.ThemeManager.getDownloadedThemes(context);
            // The adapter is changed only on the UI thread, using the lists captured above.
            uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    ListAdapter listAdapter = ThemeSettings.this.getListAdapter();
                    // The adapter is null after onDestroy, and then the rebuild is skipped.
                    if (listAdapter != null) {
                        ThemeListAdapter adapter = (ThemeListAdapter)listAdapter;
                        adapter.themes = myThemes;
                        adapter.downloadedThemes = downloadedThemes;
                        adapter.selectedTheme = selectedTheme;
                        // Cached thumbnails are dropped because the rows they belonged to are
                        // being replaced.
                        adapter.loadedThumbnails.clearThumbnails();

                        adapter.items.clear();
                        ThemeListItemData noticeItem = new ThemeListItemData();
                        noticeItem.type = 3;
                        noticeItem.title = StringIds.theme_it_summary;
                        adapter.items.add(noticeItem);
                        adapter.items.add(ThemeListItemData.createHeader(StringIds.theme_it_my_theme_title));
                        ThemeListItemData myThemeItem = new ThemeListItemData();
                        myThemeItem.type = 4;
                        myThemeItem.theme = selectedTheme;
                        myThemeItem.highlighted = false;
                        adapter.items.add(myThemeItem);
                        adapter.items.add(ThemeListItemData.createHeader(StringIds.my_themes));
                        adapter.items.addAll(ThemeListItemData.createThemeItems(myThemes));
                        adapter.items.add(ThemeListItemData.createHeader(StringIds.downloaded_themes));
                        adapter.items.addAll(ThemeListItemData.createThemeItems(downloadedThemes));
                        if (!TorneNix.getInstance().isAmazonInstall()) {
                            ThemeListItemData fontsBannerItem = new ThemeListItemData();
                            fontsBannerItem.type = 5;
                            adapter.items.add(fontsBannerItem);
                        }
                        if (!TorneNix.getInstance().isAmazonInstall()) {
                            adapter.items.add(ThemeListItemData.createHeader(StringIds.import_downloaded_fonts));
                        }
                        ThemeListItemData getThemesItem = new ThemeListItemData();
                        getThemesItem.type = 2;
                        adapter.items.add(getThemesItem);

                        adapter.notifyDataSetChanged();

                        // Scrolls to the top once after a theme preference change, then clears the
                        // flag.
                        if (scrollToTop) {
                            getListView().setSelection(0);
                            scrollToTop = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Can be called from any thread; the load always runs on the theme thread.
     */
    final void reloadThemes() {
        themeHandler.post(reloadThemesRunnable);
    }

    @Override
    public final void onThemeChanged() {
        // A visible activity is recreated at once; otherwise reattachPending is set so the change
        // can be handled later, unless the activity is finishing.
        if (visible) {
            ThemeHelper.recreateActivity(this);
        } else if (!isFinishing()) {
            reattachPending = true;
        }
    }
}
