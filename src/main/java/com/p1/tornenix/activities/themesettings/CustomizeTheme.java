/*
 * Lets the user edit an existing theme or create a new one from the current theme, using three
 * preference rows that open separate editors for the conversation list, the conversation and quick
 * reply. The Theme travels to and from those editors as Bundles and is merged back in
 * onActivityResult. The theme and its flags are kept across recreation through
 * onSaveInstanceState. When the user leaves with changes, a dialog offers to discard or save.
 * Saving asks for storage permission, writes the background images and a zip into the themes
 * directory, applies the theme if it is the current one, and returns it to the caller.
 */
package com.p1.tornenix.activities.themesettings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.activities.BasePreferenceActivity;
import com.p1.tornenix.theme.ConversationListTheme;
import com.p1.tornenix.theme.ConversationTheme;
import com.p1.tornenix.theme.QuickReplyTheme;
import com.p1.tornenix.theme.Theme;
import com.p1.tornenix.theme.ThemeManager;
import com.tornenix.util.PermissionRequester;
import com.tornenix.util.PermissionRequester.DeniedCallback;
import com.tornenix.util.PermissionRequester.GrantedCallback;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.io.File;
import java.io.IOException;

public class CustomizeTheme extends BasePreferenceActivity
{
    /**
     * Request codes tell onActivityResult which editor returned; they only need to differ from
     * each other.
     */
    private static final int REQUEST_CONVERSATION_LIST = 9001;
    private static final int REQUEST_CONVERSATION = 9002;
    private static final int REQUEST_QUICK_REPLY = 9003;

    /**
     * Set by OR-ing the "changed" flag of each editor's result; only when true do back and up show
     * the save dialog instead of leaving.
     */
    private boolean themeChanged = false;
    Theme theme;
    /**
     * Whether the saved theme is applied after saving: true for new themes, and for edited themes
     * whose name matches the stored theme preference.
     */
    boolean currentTheme;
    /**
     * Name captured when editing starts, so the title keeps it even if theme.name changes; it
     * stays unset for new themes.
     */
    private String themeName;
    /**
     * Selects the dialog that asks for a name, rather than the one that saves under the existing
     * name.
     */
    private boolean newTheme = false;
    
    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, CustomizeTheme.class);
        return intent;
    }
    
    /**
     * Use this intent to indicate that the user is creating a new theme
     */
    public static Intent createNewThemeIntent(Context context)
    {
        Intent intent = new Intent(context, CustomizeTheme.class);
        intent.putExtra("newTheme", true);
        return intent;
    }
    
    /**
     * onCreate treats the presence of the "theme" extra as edit mode, so this intent always edits
     * rather than creates.
     */
    public static Intent createEditIntent(Context context, Theme theme)
    {
        Intent intent = createIntent(context);
        intent.putExtra("theme", theme.toBundle(new Bundle()));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A null bundle means a fresh start; otherwise all state comes from the saved bundle
        // below.
        if (savedInstanceState == null)
        {
            Intent intent = getIntent();
            if (intent.hasExtra("theme"))
            {
                theme = Theme.fromBundle(intent.getBundleExtra("theme"));
                currentTheme = TextUtils.equals(theme.name, ChompPrefs.getTheme(this));
                /*
                 * Store theme name so it doesn't
                 * automatically change if we change the theme name
                 */
                themeName = theme.name;
                newTheme = false;
            }
            else
            {
                /*
                 * This is a new theme
                 */
                theme = ThemeManager.loadTheme(this, ChompPrefs.getTheme(this));
                // If the current theme cannot be loaded, "Default" is used; if that also yields
                // null, addPreferences adds no rows.
                if (theme == null)
                {
                    theme = ThemeManager.loadTheme(this, "Default");
                }
                /*
                 * Make the new theme the current theme by default
                 */
                currentTheme = true;
                newTheme = true;
            }
            
            // The four working background files are deleted, so any file found at these paths
            // later by saveThemeImage was written after this point.
            Util.deletePath(Util.getFilePath(this, ConversationListCustomizer.portraitBackgroundKey));
            Util.deletePath(Util.getFilePath(this, ConversationListCustomizer.landscapeBackgroundKey));
            Util.deletePath(Util.getFilePath(this, ConversationCustomizer.portraitBackgroundKey));
            Util.deletePath(Util.getFilePath(this, ConversationCustomizer.landscapeBackgroundKey));
        }
        else
        {
            // onSaveInstanceState writes the theme straight into the saved bundle, so it is read
            // back from the same bundle here.
            theme = Theme.fromBundle(savedInstanceState);
            themeChanged = savedInstanceState.getBoolean("themeChanged");
            currentTheme = savedInstanceState.getBoolean("isCurrentTheme");
            newTheme = savedInstanceState.getBoolean("isNewTheme");
            themeName = savedInstanceState.getString("themeName");
        }

        // Title choice: with no stored name and no "newTheme" extra (as from createIntent) the
        // plain edit title is used; with the extra it is the new-theme title; an edited theme
        // shows its name.
        if (TextUtils.isEmpty(themeName) && !getIntent().getBooleanExtra("newTheme", false))
        {
            setTitle(StringIds.edit_theme);
        }
        else if (TextUtils.isEmpty(themeName) && getIntent().getBooleanExtra("newTheme", false))
        {
            setTitle(StringIds.new_theme);
        }
        else
        {
            setTitle(getString(StringIds.edit_theme_with_theme, themeName));
        }
        
        super.onCreate(savedInstanceState);
        // Created after the base onCreate; requestSaveTheme relies on it being set.
        requester = new PermissionRequester(this);
    }

    @Override
    protected final void addPreferences(PreferenceScreen parentScreen, int moreItemsOrder)
    {
        // Without a theme there is nothing to edit, so no rows are added.
        if (theme == null)
        {
            return;
        }
        
        // Each provider builds its intent at click time, so an editor receives the theme including
        // results already merged from the other editors.
        addMenuPreference(parentScreen, StringIds.conversation_list, 1, REQUEST_CONVERSATION_LIST, new IntentProvider()
        {
            @Override
            public Intent getIntent()
            {
                // Returning null makes the row's click do nothing, as addMenuPreference starts no
                // activity for a null intent.
                if ((theme == null) || (theme.conversationListTheme == null))
                {
                    return null;
                }
                Intent intent = new Intent(CustomizeTheme.this, CustomizeConversationList.class);
                Bundle bundle = new Bundle();
                // The extra key here matches the key read back from the result in
                // onActivityResult.
                intent.putExtra("conversationListTheme", theme.conversationListTheme.toBundle(bundle));
                intent.putExtra("themeName", theme.name);
                return intent;
            }
        });
        addMenuPreference(parentScreen, StringIds.conversation, 2, REQUEST_CONVERSATION, new IntentProvider()
        {
            @Override
            public Intent getIntent()
            {
                if ((theme == null) || (theme.conversationTheme == null))
                {
                    return null;
                }
                Intent intent = new Intent(CustomizeTheme.this, CustomizeConversation.class);
                Bundle bundle = new Bundle();
                intent.putExtra("conversationTheme", theme.conversationTheme.toBundle(bundle));
                intent.putExtra("themeName", theme.name);
                return intent;
            }
        });
        addMenuPreference(parentScreen, StringIds.customize_quick_reply, 3, REQUEST_QUICK_REPLY, new IntentProvider()
        {
            @Override
            public Intent getIntent()
            {
                if ((theme == null) || (theme.quickReplyTheme == null))
                {
                    return null;
                }
                Intent intent = new Intent(CustomizeTheme.this, CustomizeQuickReply.class);
                Bundle bundle = new Bundle();
                intent.putExtra("quickReplyTheme", theme.quickReplyTheme.toBundle(bundle));
                intent.putExtra("themeName", theme.name);
                return intent;
            }
        });
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Flags are saved even without a theme; on restore Theme.fromBundle reads this same
        // bundle.
        if (theme != null)
        {
            theme.toBundle(savedInstanceState);    
        }
        savedInstanceState.putBoolean("themeChanged", themeChanged);
        savedInstanceState.putBoolean("isCurrentTheme", currentTheme);
        savedInstanceState.putBoolean("isNewTheme", newTheme);
        savedInstanceState.putString("themeName", themeName);
        super.onSaveInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are merged; a cancelled editor or a result without the theme
        // bundle leaves both the theme and themeChanged as they were.
        if ((requestCode == REQUEST_CONVERSATION_LIST) && (resultCode == RESULT_OK))
        {
            Bundle bundle = data.getBundleExtra("conversationListTheme");
            if (bundle != null)
            {
                theme.conversationListTheme = ConversationListTheme.fromBundle(bundle);
                // OR-ing keeps a change once reported: if the list editor returns true and the
                // conversation editor later returns false, themeChanged stays true.
                themeChanged |= data.getBooleanExtra("changed", false);
            }
        }
        else if ((requestCode == REQUEST_CONVERSATION) && (resultCode == RESULT_OK))
        {
            Bundle bundle = data.getBundleExtra("conversationTheme");
            if (bundle != null)
            {
                theme.conversationTheme = ConversationTheme.fromBundle(bundle);
                themeChanged |= data.getBooleanExtra("changed", false);
            }
        }
        else if ((requestCode == REQUEST_QUICK_REPLY) && (resultCode == RESULT_OK))
        {
            Bundle bundle = data.getBundleExtra("quickReplyTheme");
            if (bundle != null)
            {
                theme.quickReplyTheme = QuickReplyTheme.fromBundle(bundle);
                themeChanged |= data.getBooleanExtra("changed", false);
            }
        }
    }
    
    /**
     * Capture the back so that it can show a dialog asking whether or not to save the theme
     */
    @Override
    public void onBackPressed()
    {
        // Without changes, back leaves at once and sets no result.
        if (themeChanged)
        {
            isSettingEnabled();
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    /**
     * when the home up button is clicked in the actionbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean ret;
        // The up button follows the same rule as back; other items go to the base class.
        if ((item.getItemId() == android.R.id.home) && (themeChanged)) 
        {
            isSettingEnabled();
            ret = true;
        } 
        else 
        {
            ret =  super.onOptionsItemSelected(item); 
        }
        return ret;
    }
    /**
     * Adds a row with the given title and order that, when clicked, starts the provider's intent
     * for a result under requestCode.
     */
    private void addMenuPreference(PreferenceScreen parentScreen, int title, int order, final int requestCode, final IntentProvider provider)
    {
        Preference pref = new Preference(this);
        pref.setLayoutResource(LayoutResources.preference);
        pref.setTitle(title);
        pref.setOrder(order);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                Intent intent = provider.getIntent();
                if (intent != null)
                {
                    startActivityForResult(intent, requestCode);
                }
                // The click counts as handled even when the provider gave no intent.
                return true;
            }
        });
        parentScreen.addPreference(pref);
    }
    
    /**
     * Supplies the intent for a row when it is clicked, or null when there is nothing to open.
     */
    interface IntentProvider
    {
        Intent getIntent();
    }

    /**
     * Save a background image to the new theme
     */
    private void saveThemeImage(String filePath, String zipFileName, Theme currentTheme) throws IOException
    {
        File backgroundFile = new File(filePath);
        // A file already at filePath is kept; only when none exists is the theme's image named
        // zipFileName written there, so every path passed to writeZip has been checked.
        if (!backgroundFile.exists())
        {
            currentTheme.saveImage(this, zipFileName, filePath);
        }
    }

    /**
     * Shows a dialog asking the user whether to save the changes made to the theme
     */
    private void isSettingEnabled()
    {
        // A new theme still needs a name, so the dialog includes a text field; an edited theme is
        // saved under its existing name.
        if (newTheme)
        {
            // a new theme, so ask for its name in the save new theme dialog
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(LayoutResources.dialog_container_with_text_field, null, false);
            final EditText text = (EditText) layout.findViewById(Id.edit_text);
            text.setText("");
            // Words are capitalised and the field is one line high.
            text.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            text.setLines(1);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(StringIds.edit_theme_save_changes_to_new_theme);
            builder.setView(layout);
            builder.setNegativeButton(StringIds.discard, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.setPositiveButton(StringIds.save, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    boolean isValid = false;
                    String themeName = text.getText().toString();
                    // Checks run in order and the first failure shows a toast: blank or
                    // whitespace-only, a downloaded theme's name, an existing theme, then any of
                    // "/;:". For example, "My/Theme" with no existing theme of that name fails
                    // only the last check. The name is not trimmed.
                    if (TextUtils.isEmpty(themeName) || TextUtils.isEmpty(themeName.trim()))
                    {
                        Util.showToast(CustomizeTheme.this, StringIds.theme_it_you_must_enter_a_theme_name);
                    }
                    else if (Util.containsString(Theme.downloadedThemeNames, themeName))
                    {
                        Util.showToastText(CustomizeTheme.this, getString(StringIds.customize_theme_is_a_downloaded_theme, themeName));
                    }
                    else if (ThemeManager.themeExists(themeName))
                    {
                        Util.showToastText(CustomizeTheme.this, getString(StringIds.theme_it_rename_error_theme_already_exists, themeName));
                    }
                    else if (TextHelper.containsAnyChar(themeName, "/;:"))
                    {
                        Util.showToastText(CustomizeTheme.this, getString(StringIds.theme_it_theme_name_cant_contain_characters));
                    }
                    else
                    {
                        isValid = true;
                    }
                    if (isValid)
                    {
                        // The name is set before saving because requestSaveTheme builds the zip
                        // file name from theme.name.
                        theme.name = themeName;
                        dialog.dismiss();
                        requestSaveTheme();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            // The keyboard is shown as soon as the dialog opens, and the window resizes around it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
        }
        else
        {
            // a theme has been edited, show the save theme dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(StringIds.edit_theme_save_changes_to_theme);
            builder.setNegativeButton(StringIds.discard, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.setPositiveButton(StringIds.save, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Saves under the unchanged theme.name, so writing the zip targets the same
                    // file name as before.
                    requestSaveTheme();
                }
            });
            builder.show();
        }
    }
    /**
     * Asks for storage permission before a theme is saved.
     */
    PermissionRequester requester;
    
    private void requestSaveTheme()
    {
        // Writing runs only in the granted callback; denial shows a message and the activity stays
        // open.
        requester.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 
                new GrantedCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        try
                        {
                            String conversationListPortraitPath = Util.getFilePath(CustomizeTheme.this, ConversationListCustomizer.portraitBackgroundKey);
                            String conversationListLandscapePath = Util.getFilePath(CustomizeTheme.this, ConversationListCustomizer.landscapeBackgroundKey);
                            String conversationPortraitPath = Util.getFilePath(CustomizeTheme.this, ConversationCustomizer.portraitBackgroundKey);
                            String conversationLandscapePath = Util.getFilePath(CustomizeTheme.this, ConversationCustomizer.landscapeBackgroundKey);
                            // Fills any background path that has no working file from the theme's
                            // own images before the zip is written.
                            saveThemeImage(conversationListPortraitPath, "conversation-list-portrait.png", theme);
                            saveThemeImage(conversationListLandscapePath, "conversation-list-landscape.png", theme);
                            saveThemeImage(conversationPortraitPath, "conversation-portrait.png", theme);
                            saveThemeImage(conversationLandscapePath, "conversation-landscape.png", theme);
                            // The zip name is the theme name lowercased with spaces replaced by
                            // underscores: "My Dark Theme" becomes "my_dark_theme.zip" in the
                            // themes directory.
                            Theme.writeZip(CustomizeTheme.this, 
                                    Theme.themesDirectory + "/" + theme.name.toLowerCase().replaceAll(" ", "_") + ".zip", 
                                    theme, 
                                    conversationListPortraitPath, 
                                    conversationListLandscapePath, 
                                    conversationPortraitPath, 
                                    conversationLandscapePath);
                            // Only the current theme is applied; other saved themes are written
                            // but not activated.
                            if (currentTheme)
                            {
                                theme.apply(CustomizeTheme.this);
                            }
                            // The caller receives the saved theme as a bundle under "theme", with
                            // "themeChanged" set to true.
                            Intent intent = new Intent();
                            intent.putExtra("themeChanged", true);
                            Bundle themeBundle = new Bundle();
                            theme.toBundle(themeBundle);
                            intent.putExtra("theme", themeBundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        catch (IOException e)
                        {
                            // On a write failure the error is logged and shown, and the activity
                            // stays open with its edits.
                            Log.e("TorneNix", e.toString(), e);
                            Util.showToast(CustomizeTheme.this, StringIds.failed_to_save_theme);
                        }
                    }},
                new DeniedCallback()
                {
                    @Override
                    public void onDenied()
                    {
                        Util.showToastById(CustomizeTheme.this, StringIds.failed_to_save_theme_need_permission);
                    }
                });
    }
}
