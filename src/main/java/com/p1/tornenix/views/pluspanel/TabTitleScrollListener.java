/*
 * Animates two title views while the plus panel pager scrolls: leftTitle shows the title of the
 * page being left, and rightTitle shows the title of the next page. When both pages share a title,
 * only one view is shown. Otherwise the right title slides in from the panel's right edge and
 * pushes the left one off. The titles come from pageIndex, groups and panel, package-visible
 * fields that are used without null checks, so they must be set before scrolling starts.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.emoji.EmojiManager;

public final class TabTitleScrollListener implements ViewPager.OnPageChangeListener {

    /**
     * The two views swap roles as titles pass between pages, so each field names a position rather
     * than a fixed view.
     */
    TextView rightTitle;
    TextView leftTitle;
    
    PageRangeMap pageIndex;
    EmojiCategories groups;
    PlusPanel panel;
    
    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int pixelOffset) {
        CharSequence currentText = titleForPage(position);
        CharSequence nextText = titleForPage(position + 1);

        // Remember the previous right text to detect a change.
        CharSequence previousNextText = rightTitle.getText();

        // Set the text
        rightTitle.setText(nextText);

        // Note change of current text.
        CharSequence previousLeftText = leftTitle.getText();
        leftTitle.setText(currentText);
        // Remeasured only when the text changes, so getMeasuredWidth below fits the new text even
        // while the view is hidden.
        if (!TextUtils.equals(previousLeftText, leftTitle.getText())) {
            ViewUtils.measureWidthWhenHidden(leftTitle);
        }

        // Check if the left and right are showing the same text.
        if (TextUtils.equals(currentText, nextText)) {
            if (ViewUtils.isVisible(rightTitle)) {
                // If the right view was already showing this text, it is the one that slid in, so
                // it becomes the left title and the old left view is hidden.
                if (TextUtils.equals(previousNextText, rightTitle.getText())) {
                    // Swap the two title views.
                    TextView t = rightTitle;
                    rightTitle = leftTitle;
                    leftTitle = t;
                }
                
                // Show only the left title
                ViewUtils.setTranslationXCompat(leftTitle, 0);
                ViewUtils.setVisible(leftTitle, true);
                ViewUtils.setVisible(rightTitle, false);
            }
        }
        else {
            // Make sure both views are visible
            ViewUtils.setVisible(rightTitle, true);
            ViewUtils.setVisible(leftTitle, true);

            // Figure out how much we have to shift the two views
            int shiftAmount = Math.round((1 - positionOffset) * panel.getWidth());
            ViewUtils.setTranslationXCompat(rightTitle, shiftAmount);
            ViewUtils.setTranslationXCompat(leftTitle, Math.min(shiftAmount - leftTitle.getMeasuredWidth(), 0));
        }
    }

    @Override
    public final void onPageSelected(int index) {}

    /*
     * Private Helpers
     */

    private CharSequence titleForPage(int page) {
        Context application = TorneNix.getInstance();
        // Page 0 gets the tools title. Other pages are titled by the group whose tabId owns them,
        // blank while the emoji source is not ready, and any page whose tab matches no group is
        // titled as smileys.
        int emojiTypeId = pageIndex.findKeyForIndex(page);
        if (page != 0) {
            PlusPanelPage panelPage = null;
            for (PlusPanelPage type : groups) {
                if (type.tabId == emojiTypeId) {
                    panelPage = type;
                    break;
                }
            }
            CharSequence text = "";
            if (panelPage != null) {
                text = EmojiManager.getInstance().getCurrentSource().isReady() 
                        ? application.getText(panelPage.type) : "";
            }
            else {
                text = application.getText(ResourceIds.StringIds.pluspanel_emoji_group_smileys);
            }
            return text;
        }
        else {
            return application.getString(ResourceIds.StringIds.pluspanel_emoji_group_tools);
        }
    }

}
