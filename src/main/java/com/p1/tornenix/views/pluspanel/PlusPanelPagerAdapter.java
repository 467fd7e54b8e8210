/*
 * Lays out the plus panel's pages in order: recents at index 0, then the emoji category pages (or
 * a single install page when no emoji source is ready), then pages of text smileys. getCount
 * computes this layout once. It records each tab's page span in pageMap and the first smiley page
 * in firstGridPage, and it caches the total. instantiateItem relies on those fields to decide
 * which kind of page to build for a position. As a page change listener, it keeps the tab radio
 * group checked on the tab that owns the selected page and refreshes recents when page 0 is
 * selected.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.p1.tornenix.base.BaseGridView;
import com.p1.tornenix.base.BaseRadioGroup;
import com.tornenix.ResourceIds;
import com.tornenix.util.SmileyParser;
import com.tornenix.util.Util;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlusPanelPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final PlusPanel panel;
    private final int cellWidth;
    private final RecentsController recents;
    private final BaseRadioGroup tabGroup;

    /**
     * Maps tab ids to page spans, where each span's end is the next span's start.
     */
    final PageRangeMap pageMap = new PageRangeMap();
    
    /**
     * A value of -1 means not yet computed; once getCount fills it in, later calls return it and
     * reuse pageMap as built.
     */
    private int cachedCount = -1;
    /**
     * Once getCount has run, this holds the index of the first text smiley page; instantiateItem
     * subtracts it to get a smiley page number.
     */
    private int firstGridPage;
    private final Context context;
    private EmojiCategories groups;
   
    public PlusPanelPagerAdapter(Context context, PlusPanel panel, int cellWidth, 
            RecentsController recentsController, BaseRadioGroup tabGroup) {
        this.panel = panel;
        this.cellWidth = cellWidth;
        this.context = context;
        this.recents = recentsController;
        this.tabGroup = tabGroup;
        // The category list is read once here for counting, while instantiateItem reads getPanel()
        // again on each call.
        this.groups = EmojiManager.getInstance().getCurrentSource().getPanel();
    }

    @Override
    public final int getCount() {
        if (cachedCount == -1) {
            pageMap.ranges.clear();

            int startPage = 0;
            
            // With zero cells per page there is nothing to lay out, so the count stays 0 and
            // pageMap stays empty.
            if (itemsPerPage() != 0) {
                startPage = 1; // Start after recents
                EmojiSet currentSource = EmojiManager.getInstance().getCurrentSource(); 

                pageMap.addRange(ResourceIds.Id.recents_button, 0, startPage);

                if (currentSource.isReady()) {
                    firstGridPage = startPage;
                    // Each category claims pagesForCount pages. For example, at 24 cells per page
                    // a 50-emoji group gets 3 pages, pages 1 to 3. After the loop firstGridPage
                    // equals startPage, the page after the last category.
                    for (PlusPanelPage page : groups) {
                        int emojisLength = page.emojis.length;
                        int numPages = pagesForCount(emojisLength);
                        firstGridPage += numPages;
                        int endPage = startPage + numPages;
                        pageMap.addRange(page.tabId, startPage, endPage);
                        startPage = endPage;
                    }
                }
                else {
                    // Emojis not ready, so a single page stands in for them
                    firstGridPage = startPage = 2;
                    // Page 1 becomes the install page under page_1_button, and smiley pages start
                    // at 2.
                    pageMap.addRange(ResourceIds.Id.page_1_button, startPage - 1, startPage);
                }
                
              //smileys
                SmileyParser.getInstance();
                // Smiley rows are measured with a height 14dp larger than cellWidth, so fewer rows
                // fit than on emoji pages. instantiateItem repeats this formula, and the two must
                // agree or page slices will not match the count.
                int itemSize = cellWidth + Util.dpToPx(14.0F);
                int itemsPerScreen = panel.getNumRows(itemSize, 0) * panel.getNumColumns();
                
                List<String> oldSmileys = 
                        Arrays.asList(context.getResources().getStringArray(SmileyParser.getDefaultSmileyTextsResId()));
                int smileyCount = oldSmileys.size();
                // Ceiling division: for example, 40 smileys at 16 per screen give 2 full pages
                // plus 1 for the 8 left over, 3 pages in all.
                int remainder = smileyCount % itemsPerScreen;
                int extraPage = remainder == 0?0:1;
                
                int oldSmileysStart = startPage;
                startPage = startPage + (smileyCount / itemsPerScreen + extraPage);
                pageMap.addRange(ResourceIds.Id.old_smileys, oldSmileysStart, startPage);
            }
            // When emojis are ready this is recents + category pages + smiley pages; otherwise it
            // is 2 + smiley pages.
            cachedCount = startPage;
        }
        return cachedCount;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ViewGroup view = null;

        if (position == 0) {
            // Display the recents page
            PlusPanelRecentsPage recentsPage = new PlusPanelRecentsPage(this.context, null);
            // The controller keeps the new page so refreshRecents draws into the page that is
            // actually attached.
            recents.recentsPage = recentsPage;
            view = recentsPage;
            recents.refreshRecents();
        }
        else if (position == 1 && !EmojiManager.getInstance().isReady()) {
            // Show install emoji plugin button
            view = InstallEmojiPlugin.create(context, container);
        } else if ((position < 2 || EmojiManager.getInstance().isReady()) && position < firstGridPage) {
            // Show emojis
            List<String> pageEmojis = new ArrayList<String>();
            
            EmojiSet currentSource = EmojiManager.getInstance().getCurrentSource();
            int index = 0;
            // Worked example: position 4 becomes 3. With categories of 2 and 3 pages, the first is
            // skipped (3 - 0 is not below 2, so index becomes 2), and the second category shows
            // its page 1, starting at emoji emojisPerPage.
            position = position - 1; // Shift for recents
            int emojisPerPage = itemsPerPage();
            for (PlusPanelPage page : currentSource.getPanel()) {
                String[] emojis = page.emojis;
                int numPages = pagesForCount(emojis.length);
                
                if ((position - index) < numPages) {
                    int emojiIndexFrom = (position - index) * emojisPerPage;
                    // A category's last page is clamped to its length, so it may hold fewer cells
                    // than emojisPerPage.
                    int emojiIndexTo = Math.min(emojiIndexFrom + emojisPerPage, emojis.length);
                    pageEmojis.addAll(Arrays.asList(emojis).subList(emojiIndexFrom, emojiIndexTo));
                    break;
                }
                
                index += numPages;
            }
            GridView emojisGrid = createGridView();
            view = emojisGrid;
            
            emojisGrid.setAdapter(new EmojiCellAdapter(context, pageEmojis, panel));
        }
        else {
            GridView smileyGrid;
            
            // Old Smileys    
            {
                // Show ASCII smiley page
                position -= firstGridPage;
                
                //smileys
                SmileyParser.getInstance();
                int itemSize = cellWidth + Util.dpToPx(14.0F);
                int itemsPerScreen = panel.getNumRows(itemSize, 0) * panel.getNumColumns();
                
                List<String> oldSmileys =
                        Arrays.asList(context.getResources().getStringArray(SmileyParser.getDefaultSmileyTextsResId()));
                
                // For example, position 7 with firstGridPage 6 is smiley page 1, covering smileys
                // itemsPerScreen up to 2 * itemsPerScreen - 1, clamped to the list size.
                int firstIndex = position * itemsPerScreen;
                List<String> smileyList = oldSmileys.subList(firstIndex, 
                        Math.min(itemsPerScreen + firstIndex, oldSmileys.size()));
                OldSmileyAdapter adapter = new OldSmileyAdapter(this.context, smileyList, this.panel);
                
                smileyGrid = createGridView();
                smileyGrid.setAdapter(adapter);
                
                smileyGrid.setEnabled(false);
                view = smileyGrid;
            }
        }

        // The page view is also the key object, which isViewFromObject compares by identity and
        // destroyItem removes.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int pixelOffset) {}

    /**
     * Page 0 refreshes recents on every selection. findKeyForIndex gives the tab that owns the
     * page, and check is called only when a different button is checked.
     */
    @Override
    public final void onPageSelected(int index) {
        if (index == 0) {
            recents.refreshRecents();
        }
        int checkedRadioButtonId = tabGroup.getCheckedRadioButtonId();
        int tabId = pageMap.findKeyForIndex(index); 
        if (checkedRadioButtonId != tabId) {
            tabGroup.check(tabId);
        }
    }

    /**
     * Ceiling division of num by itemsPerPage; itemsPerPage must be non-zero, which getCount
     * checks before calling this.
     */
    private int pagesForCount(int num) {
        int itemsPerPage = itemsPerPage();
        int processed = num / itemsPerPage;
        int remainder = num % itemsPerPage;
        int extra = remainder == 0 ? 0 : 1;
        return processed + extra;
    }

    private int itemsPerPage() {
        // Cells per emoji page: the number of cellWidth-high rows that fit, times the column
        // count.
        int itemsPerPage = panel.getNumRows(cellWidth, 0) * panel.getNumColumns();
        return itemsPerPage;
    }
    
    private GridView createGridView() {
        BaseGridView grid = new BaseGridView(this.context);
        
        int padding = 0;
        grid.setPadding(padding, padding, padding, padding);
        // Every page grid uses the panel's column count, which is the same figure the page-size
        // arithmetic above multiplies by.
        grid.setNumColumns(panel.getNumColumns());
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setSelector(new ColorDrawable(0));
        grid.setEnabled(false);
        grid.setClipChildren(false);
        grid.setClipToPadding(false);
        
        return grid;
    }
}
