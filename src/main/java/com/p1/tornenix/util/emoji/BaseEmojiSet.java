/*
 * Holds the behaviour that every emoji set here has in common on top of the single EmojiSource
 * that each subclass returns from getSource(). load() resets that source and starts an
 * EmojiLoadTask. The task filters the default emoji panel down to the emojis the source has, off
 * the main thread, then publishes the result into the shared panel field. The display and icon
 * text show SAMPLE_EMOJIS, using the app's own drawables where they exist. The image, package and
 * availability queries all go to the source.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spanned;

import com.tornenix.TorneNix;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.tornenix.util.BitmapDrawer;
import com.tornenix.util.InsetImageSpan;
import com.tornenix.util.SpannableTextBuilder;
import com.tornenix.util.Stopwatch;
import com.p1.tornenix.views.pluspanel.EmojiCategories;
import com.p1.tornenix.views.pluspanel.PlusPanelPage;

import java.util.ArrayList;

public abstract class BaseEmojiSet implements EmojiSet
{
    /**
     * Five fixed sample emojis, as surrogate-pair strings, used for display text and for PNG
     * export.
     */
    public static final String[] SAMPLE_EMOJIS =
        new String[] { "\ud83d\ude0a", "\ud83d\udc3c", "\ud83d\ude80", "\ud83d\udca9", "\ud83c\udf81" };

    /**
     * A scratch list reused by matchesEmoji(); it is cleared on every call instead of being
     * allocated again.
     */
    private final ArrayList<String> matches = new ArrayList<>();
    
    /**
     * Stays at the unfiltered default panel until a load task finishes and replaces it.
     */
    private EmojiCategories panel = EmojiCategories.DEFAULT;
    final class EmojiLoadTask extends AsyncTask<Void, Void, EmojiCategories>
    {
        private EmojiSource source;


        public EmojiLoadTask(EmojiSource source)
        {
            this.source = source;
        }


        @Override
        protected final EmojiCategories doInBackground(final Void... params)
        {
            return buildPanel();
        }


        @Override
        protected final void onPostExecute(final EmojiCategories result)
        {
            // onPostExecute runs on the UI thread, so the panel is swapped there. The cache is
            // cleared only if this set is the one currently in use, so stale glyphs drop out of
            // view.
            panel = result;
            if (EmojiManager.getInstance().getCurrentSource() == BaseEmojiSet.this)
            {
                EmojiManager.getInstance().clearCache();
            }
        }


        private EmojiCategories buildPanel()
        {
            Stopwatch stopwatch = new Stopwatch();
            EmojiCategories categories = new EmojiCategories();
            try
            {
                // Collect the emojis for this source into the pages in the panel.
                ArrayList<String> matchingEmojis = new ArrayList<String>();
                // Keeps each default page's tab id and type but replaces its emojis with the ones
                // the source collects, so the page order matches the default panel.
                for (PlusPanelPage defaultPage : EmojiCategories.DEFAULT)
                {
                    // One list is reused across pages, so it must be emptied before each page is
                    // collected.
                    matchingEmojis.clear();
                    source.collectEmojis(defaultPage.emojis, matchingEmojis, false);
                    categories.add(
                        new PlusPanelPage(
                                    defaultPage.tabId, defaultPage.type,
                                    matchingEmojis.toArray(new String[matchingEmojis.size()])));
                }
            }
            finally
            {
                if (TorneNix.debugBuild)
                {
                    Object[] debugArgs = { this, source, stopwatch.getElapsedMillis(), categories.getEmojiCount() };
                }
            }

            return categories;
        }
    }

    
    protected Context context;


    public BaseEmojiSet(final Context context)
    {
        this.context = context;
    }


    protected abstract EmojiSource getSource();


    @Override
    public final void load()
    {
        // The source is reset first, so the task collects against fresh state.
        getSource().reset();
        new EmojiLoadTask(getSource()).execute();
    }


    @Override
    public final CharSequence getDisplayText()
    {
        return appendEmojis(new SpannableTextBuilder()).append(" ").append(getName());
    }


    @Override
    public final CharSequence getIconsText()
    {
        return appendEmojis(new SpannableTextBuilder());
    }


    protected SpannableTextBuilder appendEmojis(final SpannableTextBuilder builder)
    {
        // The resource prefix is the set name in lower case with spaces removed; for example,
        // "Android Blob" becomes "androidblob".
        EmojiResources emojiResources =
            new EmojiResources(getName().toString().toLowerCase().replaceAll(" ", ""));

        for (String emoji : SAMPLE_EMOJIS)
        {
            // See if there's a drawable resource for this emoji in this set.
            int resId =
                emojiResources.resources.getIdentifier(
                    emojiResources.resourcePackage + ":drawable/"
                    + EmojiTable.escapeCodePoints(emojiResources.packageName, emoji), null, null);
            
            // getIdentifier returns 0 when the app has no drawable for this emoji in this set, so
            // the raw emoji text is shown instead.
            if (resId == 0)
            {
                builder.append(emoji);
            }
            else
            {
                builder.appendSpanned(emoji,
                                new InsetImageSpan(
                                                 emojiResources.resources.getDrawable(resId)),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }


    @Override
    public final BitmapDrawer getEmojiImage(final String emojiSequence, final int color)
    {
        return getSource() != null ? getSource().renderEmoji(emojiSequence, color) : null;
    }


    @Override
    public String getPackageName()
    {
        String packageName = null;
        // Returns null unless the source is a NamedEmojiSource.
        if (this.getSource() != null && this.getSource() instanceof NamedEmojiSource)
        {
            packageName = ((NamedEmojiSource)this.getSource()).getPackageName();
        }
        return packageName;
    }


    @Override
    public Uri getPackageUri()
    {
        // Stays null when there is no named source or when that source has no package name.
        Uri uri = null;
        if (this.getSource() != null && this.getSource() instanceof NamedEmojiSource)
        {
            NamedEmojiSource source = (NamedEmojiSource)this.getSource();
            if (source.getPackageName() != null)
            {
                uri = PackageMonitor.getInstance().buildPackageUri(source.getPackageName());
            }
        }
        return uri;
    }


    @Override
    public final boolean isReady()
    {
        return this.getSource() != null && this.getSource().isAvailable();
    }


    @Override
    public boolean needsUpdate()
    {
        return false;
    }


    @Override
    public final boolean hasEmoji(String emoji)
    {
        EmojiSource source = this.getSource();
        return source != null && source.containsEmojiText(emoji);
    }


    @Override
    public final EmojiCategories getPanel()
    {
        return this.panel;
    }


    @Override
    public final boolean matchesEmoji(String emoji)
    {
        matches.clear();
        // True only if the source collects at least one match for this single emoji.
        this.getSource().collectEmojis(new String[] { emoji }, matches, true);
        return !matches.isEmpty();
    }
}
