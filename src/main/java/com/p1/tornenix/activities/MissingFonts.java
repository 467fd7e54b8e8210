/*
 * Lists the fonts a theme needs that are not yet installed, with an install button on each row.
 * The theme comes from the intent data that createInstallFontsIntent builds. Loading runs on a
 * background HandlerThread: InstallFontsTask reads the theme, sets the title and collects the
 * missing fonts, then posts UI updates back through the main-thread handler. The task is posted
 * again on every resume and every change reported by PackageMonitor, so the list refreshes after a
 * font package is added or removed; when nothing is missing, the activity finishes. onDestroy
 * quits the worker looper.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import com.tornenix.ResourceIds;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.p1.tornenix.theme.Theme;
import com.p1.tornenix.theme.ThemeName;
import com.p1.tornenix.views.MissingFontListItem;
import com.p1.tornenix.views.MissingFontClickListener;

import java.util.ArrayList;

/**
 * Activity that lists the fonts of a theme that are not installed yet.
 */
public class MissingFonts extends BaseListActivity implements PackageMonitor.PackagesChangeListener
{
    /**
     * One Runnable instance is reused for every post; the HandlerThread runs queued posts one at a
     * time, so loads never overlap.
     */
    private InstallFontsTask installTask = new InstallFontsTask();
    /**
     * Created in onCreate on the UI thread, so anything posted through it runs on the UI thread.
     */
    private Handler          mainHandler;
    private Handler          workerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(ResourceIds.LayoutResources.missing_fonts);

        mainHandler = new Handler();

        // The worker runs at background priority so loading does not compete with the UI thread.
        HandlerThread handlerThread = new HandlerThread("InstallThemeFontsThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        // Registration makes PackageMonitor call onPackagesChanged, which reloads the list.
        PackageMonitor.getInstance().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up fonts installed while the screen was hidden.
        isHelperEnabled();
    }

    private void isHelperEnabled()
    {
        // Each call queues a full reload; several calls in a row each rerun the whole task.
        workerHandler.post(installTask);
    }

    @Override
    protected void onDestroy()
    {
        // Quitting the looper ends the worker thread, and tasks still waiting in its queue are
        // dropped.
        workerHandler.getLooper().quit();
        super.onDestroy();
    }

    static final class FontListAdapter extends BaseAdapter
    {
        private ArrayList<ThemeName> fonts;
        private LayoutInflater       inflater;

        public FontListAdapter(Context context, ArrayList<ThemeName> fonts)
        {
            this.fonts = fonts;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public final int getCount()
        {
            return fonts.size();
        }

        public final Object getItem(int position)
        {
            // Past the end this returns null, while getView reads fonts.get directly.
            return position < fonts.size() ? fonts.get(position) : null;
        }

        public final long getItemId(int position)
        {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused as is; the cast requires the item layout's root to be a
            // MissingFontListItem.
            MissingFontListItem view = (MissingFontListItem) (convertView == null ? inflater.inflate(
                    ResourceIds.LayoutResources.missing_fonts_list_item, null) : convertView);

            ThemeName font = fonts.get(position);
            view.packageNameView.setText(font.name);
            // A new click listener is set on each bind, so a recycled row always acts on the font
            // it currently shows.
            view.installButton.setOnClickListener(new MissingFontClickListener(view, font));

            return view;
        }
    }

    @Override
    public final void onPackagesChanged()
    {
        isHelperEnabled();
    }

    final class InstallFontsTask implements Runnable
    {
        @Override
        public final void run()
        {
            try
            {
                // Set loading indicator
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run()
                    {
                        setProgressBarIndeterminate(true);
                        setProgressBarIndeterminateVisibility(true);
                    }
                });

                // The theme is read on the worker thread; any exception here or below lands in the
                // catch, which only hides the progress indicator.
                final Theme theme = Theme.fromUri(MissingFonts.this, getIntent().getData());
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run()
                    {
                        setTitle(getString(ResourceIds.StringIds.missing_fonts_for_theme, theme.name));
                    }
                });

                final ArrayList<ThemeName> fonts = theme.getMissingFonts(MissingFonts.this);
                // With nothing missing the screen closes, for example after onPackagesChanged
                // reruns the task once the last font package is installed.
                if (fonts.isEmpty())
                    finish();
                else
                    // Display theme font packages
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run()
                        {
                            // Each run sets a new adapter, replacing the previous list with the
                            // current missing fonts.
                            setListAdapter(new FontListAdapter(MissingFonts.this, fonts));

                            // Switch off the loading indicator
                            setProgressBarIndeterminateVisibility(false);
                        }
                    });
            }
            catch (Exception e)
            {
                // The failure is logged under the "TorneNix" tag, and the list keeps whatever it
                // showed before.
                Log.w("TorneNix", e.getMessage(), e);

                // Switch off the loading indicator
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run()
                    {
                        setProgressBarIndeterminateVisibility(false);
                    }
                });
            }
        }
    }

    public static Intent createInstallFontsIntent(Context context, Theme theme)
    {
        // The intent names this activity explicitly, carries the theme as its data URI from
        // Theme.toUri, and also puts the theme path in the "path" extra.
        Intent installFontsIntent = new Intent("com.p1.tornenix.intent.ACTION_INSTALL_FONTS", Theme.toUri(theme), context,
                MissingFonts.class);
        installFontsIntent.putExtra("path", theme.path);
        return installFontsIntent;
    }
}
