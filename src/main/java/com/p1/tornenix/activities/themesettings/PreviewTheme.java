/*
 * Previews a messaging theme before it is applied, imported or edited. A LoadThemeTask reads the
 * theme in the background, either from a "path" extra or from the intent's data URI, and hands it
 * to a ThemePreviewBinder together with up to four background image paths. The screen shows a
 * sliding set of preview screens under a control panel that fades out after each touch, plus
 * import, apply, edit and install-fonts buttons shown according to the intent action and the
 * loaded theme. The background tasks are static nested classes whose activity reference is cleared
 * when the activity is torn down for a configuration change and set again on the next onCreate, so
 * a load in progress carries over. The ThemeManager action bar colour and dark mode are switched
 * to the previewed theme's values in onCreate and put back in onBackPressed.
 */
package com.p1.tornenix.activities.themesettings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.R;
import com.p1.tornenix.activities.BaseActivity;
import com.p1.tornenix.activities.MissingFonts;
import com.p1.tornenix.activities.PlaybackListener;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.p1.tornenix.theme.ConversationListTheme;
import com.p1.tornenix.theme.ConversationTheme;
import com.p1.tornenix.theme.Theme;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.MessageField;
import com.p1.tornenix.views.PreviewControlsContainer;
import com.p1.tornenix.views.ScreenPreview;
import com.p1.tornenix.views.SlidingViewContainer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PreviewTheme extends BaseActivity implements PlaybackListener,
                                                          PackageMonitor.PackagesChangeListener, SlidingViewContainer.SlidingViewListener {
    
    /**
     * Request code for the CustomizeTheme edit screen; onActivityResult finishes this activity for
     * any result under this code.
     */
    private static final int EDIT_THEME = 4541;
    
    /**
     * Package-private because LoadThemeTask posts its result through this view and makes it
     * visible once the theme is loaded.
     */
    PreviewControlsContainer controlsContainer;

    private ScreenPreview conversationListBackgroundPreview;
    
    private ScreenPreview conversationBackgroundPreview;
       
    private FrameLayout controlPanel;
    
    private ImageView leftArrowButton;

    private ImageView rightArrowButton;
    
    private Button setAsThemeButton;
    
    private Button installFontsButton;
    
    private AlphaAnimation fadeInAnimation;
    
    private AlphaAnimation fadeOutAnimation;

    private Handler handler;
    
    private Button editThemeButton;

    /**
     * Holds the preview screens; the arrow buttons move it one screen from currentScreen in either
     * direction.
     */
    private SlidingViewContainer slidingContainer;
    
    /** The currently selected screen. */
    private int currentScreen = -1;

    /** A runnable that hides the control panel. */
    private HideControlsRunnable hideControlsRunnable = new HideControlsRunnable();
    
    
    /**
     * Null until the load task delivers a theme or it is restored from the saved bundle, so every
     * button handler checks it before use.
     */
    Theme theme;

    /**
     * Written by both LoadThemeTask and MissingFontsTask and read by isHelperEnabled to show or
     * hide the install-fonts button.
     */
    boolean missingFonts = false;

    /** The action bar color in effect when this activity was first created. */
    private int originalActionBarColor;
    
    /** The action bar dark mode in effect when this activity was first created. */
    private boolean originalActionBarDarkMode;
    
    /**
     * Image paths passed to the previewer; each stays null when the theme has no such image, and
     * all four are kept in the saved instance state.
     */
    String conversationListLandscapeImagePath;
    String conversationListPortraitImagePath;
    String conversationLandscapeImagePath;
    String conversationPortraitImagePath;
    
    private MissingFontsTask missingFontsTask;
    private LoadThemeTask loadTask;
    /**
     * Binds a theme and its image paths to the preview views; both background tasks call
     * applyTheme on it.
     */
    ThemePreviewBinder previewer;
    
    /**
     * Builds the intent with the preview action, so onCreate hides the import button and
     * updateButtons may show the apply and edit buttons. The extras are read back before
     * super.onCreate, and LoadThemeTask prefers the "path" extra over the data URI.
     */
    public static Intent createPreviewIntent(Context context, Theme theme) {
        Intent intent = new Intent("com.p1.tornenix.intent.ACTION_PREVIEW", Theme.toUri(theme),
                                   context, PreviewTheme.class);
        intent.putExtra("sendAreaDarkMode", theme.conversationTheme.sendAreaDarkMode);
        if (theme.path != null) {
            intent.putExtra("path", theme.path);
            
        }
        intent.putExtra("actionBarColor", theme.conversationListTheme.actionBarColor);
        intent.putExtra("actionBarDarkMode", theme.conversationListTheme.actionBarDarkMode);
        
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, as window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //save theme's actionBarcolor and mode
        if(savedInstanceState == null){
            originalActionBarColor = ThemeManager.instance.actionBarColor;
            originalActionBarDarkMode = ThemeManager.instance.darkMode;
        }
        
        //set the actionBar to the theme color selected by user
        int newActionBarColor = getIntent() != null ? getIntent().getIntExtra("actionBarColor", ThemeManager.instance.actionBarColor) : ThemeManager.instance.actionBarColor;
        getAppResources().setThemeColor(newActionBarColor);
        ThemeManager.instance.darkMode = getIntent() != null ? getIntent().getBooleanExtra("actionBarDarkMode", ThemeManager.instance.darkMode) : ThemeManager.instance.darkMode;
        
        // Send-area dark mode is applied before super.onCreate and setContentView; on recreation
        // it comes from the restored theme, and otherwise from the intent extra, which defaults to
        // false.
        if (savedInstanceState != null) {
            theme = Theme.fromBundle(savedInstanceState);
            if (theme != null && theme.conversationTheme.sendAreaDarkMode) {
                ThemeHelper.applySendAreaDarkMode(this);
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("sendAreaDarkMode") &&
                   getIntent().getBooleanExtra("sendAreaDarkMode", false)) {
            ThemeHelper.applySendAreaDarkMode(this);
        }
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_theme);
        
        conversationListBackgroundPreview = findViewById(R.id.conversation_list_background_preview);
        conversationBackgroundPreview = findViewById(R.id.conversation_background_preview);
        controlsContainer = findViewById(R.id.controls_container);
        controlPanel = findViewById(R.id.control_panel);
        leftArrowButton = findViewById(R.id.left_arrow_button);
        rightArrowButton = findViewById(R.id.right_arrow_button);
        Button importButton = findViewById(R.id.import_button);
        setAsThemeButton = findViewById(R.id.set_as_theme_button);
        installFontsButton = findViewById(R.id.install_fonts_button);
        editThemeButton = findViewById(R.id.edit_theme_button);
        
        messageField = findViewById(R.id.new_message_field);
        characterCounter = findViewById(R.id.character_counter);
        handler = new Handler();
        
        slidingContainer = (SlidingViewContainer) findViewById(R.id.sliding_view_container);
        slidingContainer.setSlidingViewContainerListener(this);
        
        messageField.setText("");
        characterCounter.setVisibility(View.GONE);
        
        previewer = new ThemePreviewBinder(this, controlsContainer);

        controlPanel.setBackgroundColor(Color.TRANSPARENT);
        
        // The import button appears only for intents with some other action, such as opening a
        // theme file by URI; preview intents hide it.
        importButton.setVisibility("com.p1.tornenix.intent.ACTION_PREVIEW".equals(getIntent().getAction()) ? View.GONE : View.VISIBLE);
        
        importButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reads the theme string from the data URI only to show it in the
                        // confirmation message; copyThemeIntoPlace opens the URI again to copy it.
                        Uri data = getIntent().getData();
                        InputStream in = getContentResolver().openInputStream(data);
                        String theme = Theme.readThemeString(in);
                        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewTheme.this);
                        builder.setMessage(getString(R.string.import_theme_message, theme));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setPositiveButton(
                            R.string.import_button_label,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The copy runs first; finish comes before startActivity so
                                    // this preview leaves the back stack while the theme settings
                                    // screen opens.
                                    copyThemeIntoPlace(data);
                                    
                                    Intent intent = new Intent(PreviewTheme.this, ThemeSettings.class);
                                    finish();
                                    startActivity(intent);
                                }
                            }
                        );
                        builder.show();
                    } catch (Exception e) {
                        // Any failure while reading the URI or building the dialog ends in a log
                        // entry and the save-failed toast.
                        Log.w("TorneNix", e.getMessage(), e);
                        Util.showToast(PreviewTheme.this, R.string.failed_to_save_theme);
                    }
                }
                
                // Opens the URI twice, once to work out the destination file path from the theme
                // string and once to copy the raw bytes over that file without appending. A
                // successful copy returns early, and every failed path falls through to the toast
                // at the end.
                private void copyThemeIntoPlace(Uri data) {
                    Context context = PreviewTheme.this;
                    String filePath = null;
                    try {
                        filePath = Theme.getPath(
                                Theme.readThemeString(context.getContentResolver().openInputStream(data)));
                    } catch (Exception e) {
                        Log.w("TorneNix", e.getMessage(), e);
                        Util.showToast(context, R.string.failed_to_save_theme);
                    }
                    
                    if (filePath != null) {
                        try (InputStream in = context.getContentResolver().openInputStream(data)) {
                            Util.copyStream(in, new FileOutputStream(filePath, false));
                            return;
                        }
                        catch (IOException e) {
                            Log.w("TorneNix", e.getMessage(), e);
                        }
                    }
                    
                    // Reached whenever the theme couldn't be saved.
                    Util.showToast(context, R.string.failed_to_save_theme);
                }
            }
        );
                
        installFontsButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (theme != null) {
                        startActivity(MissingFonts.createInstallFontsIntent(PreviewTheme.this, theme));
                    }
                }
            }
        );
        
        setAsThemeButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies only when the theme differs by name from the one stored in
                    // ChompPrefs, which matches the visibility rule in updateButtons.
                    if (theme != null &&
                        !TextUtils.equals(ChompPrefs.getTheme(PreviewTheme.this), theme.name)) {
                        final ProgressDialog dialog = new ProgressDialog(PreviewTheme.this);
                        dialog.setMessage(getString(R.string.applying_theme));
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.show();
                        
                        // Applies the theme on a worker thread while a non-cancelable dialog
                        // blocks input, then posts the dismissal and finish back through the
                        // handler created in onCreate.
                        new Thread() {
                            public void run() {
                                try {
                                    theme.apply(PreviewTheme.this);
                                }
                                catch (IOException e) {
                                    // An IOException does not stop the flow: the dialog is still
                                    // dismissed and the activity still finishes.
                                    Util.showToast(PreviewTheme.this, R.string.failed_to_apply_theme);
                                }
                                
                                handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }
                                );
                            };
                        }.start();
                    }
                }
            }
        );
        
        editThemeButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (theme != null) {
                        // The result arrives in onActivityResult under EDIT_THEME, which closes
                        // this preview.
                        startActivityForResult(
                            CustomizeTheme.createEditIntent(PreviewTheme.this, theme),
                            EDIT_THEME
                        );
                    }
                }
            }
        );
        
        // Fade-in over 1000 ms; the panel is marked VISIBLE only when the animation ends.
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(1000);
        fadeInAnimation = alphaAnim;
        fadeInAnimation.setAnimationListener(
            new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    controlPanel.setVisibility(View.VISIBLE);
                }
            }
        );

        // Fade-out over 1000 ms; the panel becomes INVISIBLE only at the end, so the touch handler
        // still sees it as visible while it is fading away.
        alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(1000);
        fadeOutAnimation = alphaAnim;
        fadeOutAnimation.setAnimationListener(
            new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    controlPanel.setVisibility(View.INVISIBLE);
                }
            }
        );
        controlsContainer.setOnInterceptTouchListener(
            new PreviewControlsContainer.InterceptTouchListener() {
                @Override
                public boolean onInterceptTouch(MotionEvent motionEvent) {
                    // On each touch down, cancels any running fade and the pending hide, fades the
                    // panel in if it is hidden, and schedules a hide 2000 ms later. It always
                    // returns false.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        controlPanel.clearAnimation();
                        handler.removeCallbacks(hideControlsRunnable);
                        if (controlPanel.getVisibility() != View.VISIBLE) {
                            controlPanel.startAnimation(fadeInAnimation);
                        }
                        handler.postDelayed(hideControlsRunnable, 2000);
                    }
                    return false;
                }
            }
        );
        leftArrowButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No bounds check here; showScreen hides the left arrow at index 0 and the
                    // right arrow on the last child, which keeps steps in range.
                    int index = currentScreen - 1;
                    slidingContainer.setCurrentScreen(index);
                }
            }
        );
        rightArrowButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = currentScreen + 1;
                    slidingContainer.setCurrentScreen(index);
                }
            }
        );
        
        // Picks up the tasks handed over by onRetainNonConfigurationInstance of the previous
        // instance and points the fonts task at this activity.
        RetainedState state = (RetainedState) getLastNonConfigurationInstance();
        if (state != null && state.missingFontsTask != null) {
            missingFontsTask = state.missingFontsTask;
            missingFontsTask.activity = this;
        }
        
        // The "theme_in_bundle" flag is saved only when a theme existed, so loading can be
        // skipped; the theme itself is restored in onRestoreInstanceState, which runs after
        // onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("theme_in_bundle")) {
            // Theme is in the bundle so there's no need to run a task to load it.
            controlsContainer.setVisibility(View.VISIBLE);
            updateButtons();
        } else {
            controlsContainer.setVisibility(View.INVISIBLE);
        
            // A new dialog is built for each instance; it is shown only for a fresh load or when a
            // retained load is still running.
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.opening_theme));
            
            loadTask = (state != null) ? state.loadTask : null;
            if (loadTask == null) {
                // No retained load task, so start a new one.
                loadTask = new LoadThemeTask(this);
                // On Ice Cream Sandwich and later the task goes to the thread pool executor
                // explicitly rather than the default serial executor.
                if (Util.isIceCreamSandwichOrLater()) {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent());
                } else {
                    loadTask.execute(getIntent());
                }
                
                progressDialog.show();
            } else  {
                // A retained load task is reattached so its onPostExecute updates this new
                // instance.
                loadTask.activity = this;
                if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    progressDialog.show();
                }
            }
        }
        
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        // Registers for package change callbacks, which rerun the font check in onPackagesChanged.
        PackageMonitor.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the background images held by both preview views before the activity is
        // destroyed.
        conversationBackgroundPreview.clearImage();
        conversationListBackgroundPreview.clearImage();
        
        super.onDestroy();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // Restores the original intent so that the action checks in updateButtons and the import
        // button see the same action as before.
        setIntent((Intent) savedInstanceState.getParcelable("intent"));
        theme = Theme.fromBundle(savedInstanceState);
        conversationListLandscapeImagePath = savedInstanceState.getString("conversationListLandscapeImagePath");
        conversationListPortraitImagePath = savedInstanceState.getString("conversationListPortraitImagePath");
        conversationLandscapeImagePath = savedInstanceState.getString("conversationLandscapeImagePath");
        conversationPortraitImagePath = savedInstanceState.getString("conversationPortraitImagePath");
        originalActionBarColor = savedInstanceState.getInt("originalActionBarColor");
        originalActionBarDarkMode = savedInstanceState.getBoolean("originalActionBarDarkMode");
        updateButtons();
        
        // The local shadows the field; showScreen stores the value back into the field. The
        // default is 0 when no screen was saved.
        int currentScreen = savedInstanceState.getInt("screen", 0);
        
        // Re-binds the restored theme and image paths, since no load task runs when the theme came
        // from the bundle.
        previewer.applyTheme(
            theme,
            conversationListPortraitImagePath, conversationListLandscapeImagePath,
            conversationPortraitImagePath, conversationLandscapeImagePath
        );

        showScreen(currentScreen);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // The theme and flag are written only when a theme is loaded, so a recreated instance with
        // no theme runs the load task again.
        outState.putInt("screen", currentScreen);
        if (theme != null) {
            theme.toBundle(outState);
        }
        outState.putString("conversationListLandscapeImagePath", conversationListLandscapeImagePath);
        outState.putString("conversationListPortraitImagePath", conversationListPortraitImagePath);
        outState.putString("conversationLandscapeImagePath", conversationLandscapeImagePath);
        outState.putString("conversationPortraitImagePath", conversationPortraitImagePath);
        outState.putParcelable("intent", getIntent());
        if (theme != null) {
            outState.putBoolean("theme_in_bundle", true);
        }
        outState.putInt("originalActionBarColor", originalActionBarColor);
        outState.putBoolean("originalActionBarDarkMode", originalActionBarDarkMode);
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches both tasks from this dying instance so they do not touch its views; the next
        // onCreate reattaches them from the returned RetainedState.
        super.onRetainNonConfigurationInstance();
        
        if (loadTask != null) {
            loadTask.activity = null;
        }
        if (missingFontsTask != null) {
            missingFontsTask.activity = null;
        }
        return new RetainedState(missingFontsTask, loadTask);
    }

    @Override
    public void onBackPressed() {
        // The ThemeManager values overridden in onCreate are put back here on the back press.
        super.onBackPressed();

        //restore actionBar to the original color/mode
        ThemeManager.instance.actionBarColor = originalActionBarColor;
        ThemeManager.instance.darkMode = originalActionBarDarkMode;
    }
    
    @Override
    public void showScreen(int index) {
        handler.removeCallbacks(hideControlsRunnable);
        ViewUtils.setVisible(leftArrowButton, index > 0);
        ViewUtils.setVisible(rightArrowButton, index < slidingContainer.getChildCount() - 1);
        controlPanel.setVisibility(View.VISIBLE);
        handler.postDelayed(hideControlsRunnable, 2000);

        currentScreen = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_THEME) {
            finish();
        }
    }
            
    /**
     * Carries the two background tasks across a configuration change through
     * onRetainNonConfigurationInstance.
     */
    static final class RetainedState {
        RetainedState(MissingFontsTask missingFontsTask, LoadThemeTask loadTask) {
            this.missingFontsTask = missingFontsTask;
            this.loadTask = loadTask;
        }

        MissingFontsTask missingFontsTask;
        LoadThemeTask loadTask;
    }

    /**
     * Result of LoadThemeTask: the loaded theme and whether its fonts are absent on the device.
     */
    static final class LoadResult {
        LoadResult(Theme theme, boolean missingFonts) {
            this.missingFonts = missingFonts;
            this.theme = theme;
        }
        boolean missingFonts;
        Theme theme;
    }
    
    /**
     * Called when loading yields no theme; dismisses the loading dialog, shows a toast and closes
     * the preview.
     */
    void failOpenTheme() {
        progressDialog.dismiss();
        Util.showToast(this, R.string.not_a_theme_file);
        finish();
    }
    
    /**
     * Shows the install-fonts button only while missingFonts is true.
     */
    void isHelperEnabled() {
        installFontsButton.setVisibility(missingFonts ? View.VISIBLE : View.GONE);
    }

    private MessageField messageField;
    private TextView characterCounter;
    ProgressDialog progressDialog = null;
    
    /**
     * Set-as-theme shows only for preview intents with a loaded theme that is not already the
     * current one. Edit shows only for preview intents with a loaded theme that is not read-only.
     */
    void updateButtons() {
        setAsThemeButton.setVisibility("com.p1.tornenix.intent.ACTION_PREVIEW".equals(getIntent().getAction()) &&
                                       theme != null &&
                                       !TextUtils.equals(ChompPrefs.getTheme(this), theme.name) ? View.VISIBLE : View.GONE);
        
        editThemeButton.setVisibility(theme == null ||
                                      theme.isReadOnly() ||
                                      !"com.p1.tornenix.intent.ACTION_PREVIEW".equals(getIntent().getAction()) ? View.GONE : View.VISIBLE);
    }

    /**
     * The remaining listener callbacks have no effect in this screen.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onDelayStopped() {
    }

    @Override
    public void onTimeChanged(long currentTime) {
    }

    @Override
    public void onSlideEnd() {
    }
    
    
    @Override
    public void onPackagesChanged() {
        // Starts a font check if none exists yet, and reruns one only after the previous check has
        // finished and a theme is loaded; a check still running is left alone. A first check with
        // a null theme reports fonts as missing.
        if (!isFinishing() && !destroyed) {
            if (missingFontsTask == null) {
                missingFontsTask = new MissingFontsTask(this);
                missingFontsTask.execute(theme);
            }
            else if (missingFontsTask.getStatus() == AsyncTask.Status.FINISHED) {
                if (theme != null) {
                    missingFontsTask = new MissingFontsTask(this);
                    missingFontsTask.execute(theme);
                }
            }
        }
    }

    /**
     * Loads the theme from the intent in the background and, on completion, fills the activity's
     * theme state and reveals the preview.
     */
    static final class LoadThemeTask extends AsyncTask<android.content.Intent,Integer,PreviewTheme.LoadResult> {
        PreviewTheme activity;
        private Context context;
        
        LoadThemeTask(PreviewTheme activity) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
        }
        
        @Override
        protected PreviewTheme.LoadResult doInBackground(Intent... intent) {
            return loadTheme(intent);
        }

        private LoadResult loadTheme(Intent... intent) {
            LoadResult result = null;
                        
            try {
                Intent originalIntent = intent[0];
                
                Theme theme;
                // A "path" extra takes precedence; otherwise the theme is read from the intent's
                // data URI.
                String themePath = originalIntent.getStringExtra("path");
                if (themePath != null) {
                    theme = Theme.fromPath(themePath, context);
                } else {
                    theme = Theme.fromUri(context, originalIntent.getData());
                }
                
                // A result is built only for a non-null theme, so a null return leads
                // onPostExecute to call failOpenTheme.
                if (theme != null) {
                    boolean missingFonts = !theme.hasFonts(context);
                    result = new LoadResult(theme, missingFonts);
                }
            }
            catch (Exception e) {
                // Any exception during loading is logged and yields a null result.
                Log.w("TorneNix", e.getMessage(), e);
            }
            return result;
        }
        
        protected void onPostExecute(final LoadResult result) {
            // The update is posted to the controls container's queue, and the activity is checked
            // for null there because it may be detached during a configuration change.
            activity.controlsContainer.post(
                new Runnable() {
                    
                    @Override
                    public void run() {
                        if (activity != null) {
                            if (result != null) {
                                activity.theme = result.theme;
                                if (activity.theme == null) {
                                    activity.failOpenTheme();
                                }
                                
                                activity.missingFonts = result.missingFonts;
                                activity.progressDialog.dismiss();
                                
                                ConversationListTheme conversationListTheme = activity.theme.conversationListTheme;
                                ConversationTheme conversationTheme = activity.theme.conversationTheme;
                                
                                if (conversationListTheme.hasLandscapeImage) {
                                    activity.conversationListLandscapeImagePath = Theme.getImagePath(activity, activity.theme, "conversation-list-landscape.png");
                                }
                                if (conversationListTheme.hasPortraitImage) {
                                    activity.conversationListPortraitImagePath = Theme.getImagePath(activity, activity.theme, "conversation-list-portrait.png");
                                }
                                
                                
                                // The conversation paths are reset to null before their flags are
                                // checked, so a theme without those images leaves no earlier path
                                // in place.
                                activity.conversationLandscapeImagePath = null;
                                if (conversationTheme.hasLandscapeImage) {
                                    activity.conversationLandscapeImagePath = Theme.getImagePath(activity, activity.theme, "conversation-landscape.png");
                                }
                                activity.conversationPortraitImagePath = null;
                                if (conversationTheme.hasPortraitImage) {
                                    activity.conversationPortraitImagePath = Theme.getImagePath(activity, activity.theme, "conversation-portrait.png");
                                }
                                
                                // The theme is bound first, then the first screen is shown and the
                                // buttons are updated from the new theme state.
                                activity.previewer.applyTheme(
                                        activity.theme,
                                        activity.conversationListPortraitImagePath, activity.conversationListLandscapeImagePath,
                                        activity.conversationPortraitImagePath, activity.conversationLandscapeImagePath
                                    );

                                activity.showScreen(0);
                                activity.updateButtons();
                                activity.isHelperEnabled();
                                
                                // Both screen previews are forced to lay out again and redraw so
                                // they pick up the newly bound theme.
                                activity.findViewById(R.id.conversation_list_screen_preview).forceLayout();
                                activity.findViewById(R.id.conversation_list_screen_preview).invalidate();
                                activity.findViewById(R.id.conversation_screen_preview).forceLayout();
                                activity.findViewById(R.id.conversation_screen_preview).invalidate();
                                
                                activity.controlsContainer.setVisibility(View.VISIBLE);
                            } else {
                                activity.failOpenTheme();
                            }
                        }
                    }
                }
            );
        }
    }
    
    /**
     * A single shared instance, so handler.removeCallbacks can cancel a pending hide before
     * rescheduling it.
     */
    final class HideControlsRunnable implements Runnable {
        @Override
        public void run() {
            controlPanel.startAnimation(fadeOutAnimation);
        }
    }
    
    /**
     * Rechecks whether the theme's fonts are installed, for example after packages change. It
     * yields true when there is no theme or when hasFonts is false.
     */
    static final class MissingFontsTask extends AsyncTask<Theme,Integer,Boolean> {
        PreviewTheme activity;
        private Context context;

        MissingFontsTask(PreviewTheme activity) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
        }
        
        @Override
        protected Boolean doInBackground(Theme... themes) {
            Theme theme = themes.length > 0 ? themes[0] : null;
            return theme == null || !theme.hasFonts(context);
        }
        
        @Override
        protected void onPostExecute(Boolean missingFonts) {
            // Skipped while detached; otherwise it updates the install-fonts button and rebinds
            // the current theme and paths to the previewer.
            if (this.activity != null) {
                this.activity.missingFonts = missingFonts;
                this.activity.isHelperEnabled();
                this.activity.previewer.applyTheme(
                    this.activity.theme,
                    this.activity.conversationListPortraitImagePath, this.activity.conversationListLandscapeImagePath,
                    this.activity.conversationPortraitImagePath, this.activity.conversationLandscapeImagePath
                );
            }
        }
    }
}
