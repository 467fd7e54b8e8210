/*
 * Keeps the list of recently used emoji and fills the plus panel's recents page from it. The list
 * is loaded from ChompPrefs at construction, reordered and trimmed by addRecent, and saved back
 * after each change. refreshRecents needs recentsPage and plusPanel to be assigned first. It sizes
 * both grids from the panel's column count, fits as many supported recents as the remaining height
 * allows, and then installs or updates the grids' adapters.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.p1.tornenix.util.emoji.SupportCache;
import com.tornenix.util.TextHelper;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiSet;

import java.util.ArrayList;

public final class RecentsController {
    final private Context context;
    PlusPanel plusPanel;
    PlusPanelRecentsPage recentsPage;
    /**
     * addRecent keeps the newest entry at index 0 and caps the list at 100 entries.
     */
    ArrayList<String> recents;
    
    public RecentsController(Context context) {
        this.context = context;
        recents = ChompPrefs.getEmojiRecents(this.context);
    }

    public final void refreshRecents() {
        // Without an attached page there is nothing to fill; plusPanel is read only after this
        // check.
        if (recentsPage == null) {
            return;
        }
        EmojiSet emojiSet = EmojiManager.getInstance().getCurrentSource();
        View downloadUpgradeBlock = ViewUtils.findView(recentsPage, ResourceIds.Id.download_upgrade_block);
        // The download block shows only when the emoji set needs an update and the device runs
        // below Android M.
        if (!emojiSet.needsUpdate() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtils.setVisible(downloadUpgradeBlock, false);
        } else {
            ViewUtils.setVisible(downloadUpgradeBlock, true);
        }

        int numColumns = plusPanel.getNumColumns();
        recentsPage.setNumColumns(numColumns);

        GridView toolsGrid = (GridView)ViewUtils.findView(recentsPage, ResourceIds.Id.tools_grid);
        // The tools adapter is built once, on the first refresh, with the column count at that
        // moment.
        if (toolsGrid.getAdapter() == null) {
            toolsGrid.setAdapter(new PlusPanelToolsAdapter(context, plusPanel,
                    plusPanel.getMessageField(), numColumns));
        }
        
        GridView recentsGrid = (GridView)ViewUtils.findView(recentsPage, ResourceIds.Id.recents_grid);
        recentsGrid.setNumColumns(numColumns);
        
        int paddingDp = 40;
        int paddingPx = Util.dpToPx(paddingDp);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // The second argument is the height taken by the rest of the page
        int idealGridHeightPx =
                plusPanel.getNumRows(
                        paddingPx,
                        (ViewUtils.isVisible(recentsPage.downloadUpgradeBlock)
                                ? ViewUtils.getVerticalMargins(recentsPage.downloadUpgradeBlock) + 0
                                        + ViewUtils.measureHeight(recentsPage.downloadUpgradeBlock, widthPixels)
                                : 0)
                        + Util.dpToPx(paddingDp)
                        + ViewUtils.measureHeight(recentsPage.toolsGrid, widthPixels)
                        + ViewUtils.getVerticalMargins(recentsPage.recentsHeading)
                        + ViewUtils.getVerticalMargins(recentsPage.recentsGrid));
        
        ArrayList<String> shownRecents = new ArrayList<String>();
        ArrayList<String> filteredRecents =  filterRecents(recents);
        // The count is the getNumRows result times numColumns, capped by the filtered list. For
        // example, 3 rows of 8 columns allow 24, so 40 supported recents show only their first 24.
        // The max keeps a negative result away from subList.
        int visibleRecentCount = Math.min(filteredRecents.size(), idealGridHeightPx*numColumns);
        visibleRecentCount = Math.max(visibleRecentCount, 0);
        
        shownRecents.addAll(filteredRecents.subList(0, visibleRecentCount));        
        // With nothing to show, both the grid and its heading are hidden.
        ViewUtils.setVisible(recentsGrid, !shownRecents.isEmpty());
        ViewUtils.setVisible(
                recentsPage.findViewById(ResourceIds.Id.recents_heading), !shownRecents.isEmpty());
        
        if (recentsGrid.getAdapter() == null) {
            recentsGrid.setAdapter(new RecentSmileysAdapter(context, shownRecents, plusPanel));
        } else {
            RecentSmileysAdapter recentSmileysAdapter = (RecentSmileysAdapter)recentsGrid.getAdapter();
            // An existing adapter is refilled only when the first shown recent differs from its
            // current first entry; an empty result leaves its data untouched while the grid is
            // hidden.
            if (!shownRecents.isEmpty()) {
                String first = recentSmileysAdapter.recents.isEmpty() ? null : recentSmileysAdapter.recents.get(0);
                if (first == null || !TextUtils.equals(first, shownRecents.get(0))) {
                    recentSmileysAdapter.recents.clear();
                    recentSmileysAdapter.recents.addAll(shownRecents);
                    recentSmileysAdapter.notifyDataSetChanged();
                }
            }
        }
        recentsGrid.invalidate();
    }

    public final void addRecent(String smiley) {
        // Using an emoji again moves it to the front, so [a, b, c] with b added becomes [b, a, c];
        // a new emoji is inserted at index 0, and entries beyond 100 are dropped from the end
        // before saving.
        final int smileyIndex = recents.indexOf(smiley);
        if (smileyIndex >= 0) {
            recents.remove(smileyIndex);
        }
        recents.add(0, smiley);
        final int maxNum = 100;
        while (recents.size() > maxNum) {
            recents.remove(recents.size() - 1);
        }
        ChompPrefs.saveEmojiRecents(context, recents);
    }
    
    private static ArrayList<String> filterRecents(ArrayList<String> recents) {
        // Order is kept, so the filtered list stays most recent first.
        ArrayList<String> filteredRecents = new ArrayList<String>();
        // Keep ASCII entries and the emojis the current emoji set supports;
        // support lookups are cached.
        for (String string : recents) {
            if (TextHelper.isAscii(string)) {
                filteredRecents.add(string);
            } else {
                // Answers are memoized per string on the shared SupportCache, so hasEmoji is asked
                // once per string while the cache holds that answer.
                SupportCache supportCache = SupportCache.instance;
                boolean contains;
                if (string == null) {
                    contains = false;
                } else {
                    Boolean cached = supportCache.cache.get(string);
                    if (cached == null) {
                        cached = EmojiManager.getInstance().getCurrentSource().hasEmoji(string);
                        supportCache.cache.put(string, cached);
                    }
                    contains = cached;
                }
                if (contains) {
                    filteredRecents.add(string);
                }
            }
        }
        return filteredRecents;
    }
}
