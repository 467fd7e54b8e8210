/*
 * Hosts the emoji panel: a radio group of tabs, a ViewPager of emoji pages, a repeating backspace
 * button, the recents store and the skin tone popup. onFinishInflate builds the recents
 * controller, the pager adapter and the heading listener. setMessageField must follow it, because
 * it wires the backspace button found there, adds the tab listener to the composite listener and
 * creates the popup controller. setDimensions then measures the panel and attaches the adapter.
 * While the popup is shown, touches are intercepted and passed to
 * EmojiPopupController.handleTouch.
 */
package com.p1.tornenix.views.pluspanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tornenix.AppConfig;
import com.tornenix.ResourceIds;
import com.p1.tornenix.base.BaseRadioGroup;
import com.p1.tornenix.base.ViewTinter;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.CompositeCheckedChangeListener;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiTable;
import com.p1.tornenix.views.MessageField;
import com.p1.tornenix.views.PlusPanelDialog;
import com.p1.tornenix.views.RepeatTouchListener;

public class PlusPanel extends LinearLayout {
    EmojiPopupController diversityController;
    MessageField messageField;
    private FrameLayout mainContent;
    PlusPanelPagerAdapter tabPagerAdapter;
    private boolean tabSelectionEnabled = true;
    private CompositeCheckedChangeListener checkChangeHub = new CompositeCheckedChangeListener();
    private PlusPanelDialog dialog;
    RecentsController emojiStore;
    private TabTitleScrollListener headingController;
    private ImageView backspaceButton;
    ViewPager viewPager;

    @SuppressLint({"RtlHardcoded"})
    public static void setDialogSize(Window window, Context context) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Half the display height; setFullHeight can later replace this height on the same window.
        params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
        params.gravity = 51;
        window.setAttributes(params);
    }

    public static void setFullHeight(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = -1;
        window.setAttributes(params);
    }

    public PlusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void insertEmoji(String emoji) {
        MessageField.insertSmiley(emoji, this.messageField);
        addRecentEmoji(emoji);
    }

    public void setMessageField(MessageField messageField2) {
        // The backspace button sends one key-event pair through the field's input connection when
        // the touch starts and again on each repeat. End and cancel only clear its pressed look.
        this.backspaceButton.setOnTouchListener(new RepeatTouchListener(500L, 50L, this.backspaceButton, 5L, 10) {
            @Override // com.p1.tornenix.views.RepeatTouchListener
            protected final void onStart() {
                PlusPanel.this.messageField.inputConnection.sendKeyEvent(new KeyEvent(0, 67));
                PlusPanel.this.messageField.inputConnection.sendKeyEvent(new KeyEvent(1, 67));
            }

            @Override // com.p1.tornenix.views.RepeatTouchListener
            protected final void onRepeat() {
                PlusPanel.this.messageField.inputConnection.sendKeyEvent(new KeyEvent(0, 67));
                PlusPanel.this.messageField.inputConnection.sendKeyEvent(new KeyEvent(1, 67));
            }

            @Override // com.p1.tornenix.views.RepeatTouchListener
            protected final void onEnd() {
                PlusPanel.this.backspaceButton.setPressed(false);
            }

            @Override // com.p1.tornenix.views.RepeatTouchListener
            protected final void onCancel() {
                PlusPanel.this.backspaceButton.setPressed(false);
            }
        });
        CompositeCheckedChangeListener compositeCheckedChangeListener = this.checkChangeHub;
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override // android.widget.RadioGroup.OnCheckedChangeListener
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                PlusPanelTab tab = (PlusPanelTab) PlusPanel.this.findViewById(i);
                // The checked tab's view id is passed as the page id, and PlusPanelTab.selectPage
                // uses it as the key into the adapter's PageRangeMap. When tabSelectionEnabled is
                // false, the change is ignored once and the flag is set back, which lets
                // setFirstTab check a tab without this listener selecting a page.
                if (PlusPanel.this.tabSelectionEnabled) {
                    tab.selectPage(PlusPanel.this, i);
                } else {
                    PlusPanel.this.tabSelectionEnabled = true;
                }
            }
        };
        compositeCheckedChangeListener.listeners.add(onCheckedChangeListener);
        this.messageField = messageField2;
        // Created last, after messageField is set. Until then onTouchEvent and
        // onInterceptTouchEvent see a null controller and pass touches on.
        this.diversityController = new EmojiPopupController(getContext(), messageField2, this);
    }

    public void setDialog(PlusPanelDialog dialog2) {
        this.dialog = dialog2;
    }

    public final void addRecentEmoji(String emoji) {
        this.emojiStore.addRecent(emoji);
    }

    public int getMessageFieldTextColor() {
        return this.messageField.getCurrentTextColor();
    }

    public void setFirstTab() {
        PlusPanelTab firstTab = (PlusPanelTab) findViewById(AppConfig.startOnFirstPage ? ResourceIds.Id.page_1_button : ResourceIds.Id.recents_button);
        // Clearing the flag makes the check-change caused by setChecked skip page selection and
        // set the flag again.
        this.tabSelectionEnabled = false;
        firstTab.setChecked(true);
        firstTab.selectPage(this, 0);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled;
        EmojiPopupController controller = this.diversityController;
        // While the skin tone popup is open, all touches go to it.
        if (controller != null && controller.popup != null && controller.popup.shown) {
            // Intercepting takes the gesture away from the child grids. This event is handled now,
            // and the following ones reach onTouchEvent.
            controller.handleTouch(event);
            handled = true;
        } else {
            handled = false;
        }
        if (handled || super.onInterceptTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // handleTouch returns false unless the popup is shown with its strip attached and sized,
        // so ordinary touches fall through to LinearLayout.
        return (this.diversityController != null && this.diversityController.handleTouch(event)) || super.onTouchEvent(event);
    }

    @Override // android.widget.LinearLayout, android.view.View, android.view.ViewGroup
    protected void onFinishInflate() {
        Context context = getContext();
        this.emojiStore = new RecentsController(context);
        this.emojiStore.plusPanel = this;
        this.backspaceButton = (ImageView) ViewUtils.findView(this, ResourceIds.Id.backspace_button);
        this.backspaceButton.setClickable(true);
        ViewTinter.getInstance().setRippleBackground(this.backspaceButton, ResourceUtil.getThemeData(getContext(), ResourceIds.Attr.plusPanel_background_color), true);
        BaseRadioGroup pageSelector = (BaseRadioGroup) ViewUtils.findView(this, ResourceIds.Id.button_panel);
        this.mainContent = (FrameLayout) findViewById(ResourceIds.Id.main_content);
        pageSelector.setOnCheckedChangeListener(this.checkChangeHub);
        this.viewPager = (ViewPager) ViewUtils.findView(this, ResourceIds.Id.view_pager);
        this.viewPager.setOffscreenPageLimit(1);
        for (PlusPanelPage page : EmojiManager.getInstance().getCurrentSource().getPanel()) {
            // Tabs for pages without emojis are hidden, except the first page's tab, which stays
            // visible even when empty.
            if (page.emojis.length == 0 && page.tabId != ResourceIds.Id.page_1_button) {
                ViewUtils.setVisible(findViewById(page.tabId), false);
            }
        }
        // The adapter's third argument is 32dp plus 4dp on each side, which is 40px at density 1.
        this.tabPagerAdapter = new PlusPanelPagerAdapter(getContext(), this, Util.dpToPx(32.0f) + (Util.dpToPx(4.0f) * 2), this.emojiStore, pageSelector);
        this.viewPager.addOnPageChangeListener(this.tabPagerAdapter);
        this.headingController = new TabTitleScrollListener();
        TabTitleScrollListener headings = this.headingController;
        headings.panel = this;
        headings.leftTitle = (TextView) ViewUtils.findView(this, ResourceIds.Id.heading_1);
        headings.rightTitle = (TextView) ViewUtils.findView(this, ResourceIds.Id.heading_2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            headings.leftTitle.setLayerType(1, null);
            headings.rightTitle.setLayerType(1, null);
            ((ViewGroup) headings.leftTitle.getParent()).setLayerType(1, null);
        }
        ViewUtils.setVisible(headings.leftTitle, true);
        ((ViewPager) ViewUtils.findView(this, ResourceIds.Id.view_pager)).addOnPageChangeListener(headings);
        // The heading listener gets the adapter's page ranges and the current source's page list,
        // the same list the loop above checked.
        headings.pageIndex = this.tabPagerAdapter.pageMap;
        headings.groups = EmojiManager.getInstance().getCurrentSource().getPanel();
        super.onFinishInflate();
    }

    public MessageField getMessageField() {
        return this.messageField;
    }

    public final int getNumRows(int rowHeight, int reservedHeight) {
        // Rows that fit in mainContent after reservedHeight, never fewer than 1. A 300px content
        // area with 40px reserved and 50px rows gives 5; a content area shorter than
        // reservedHeight gives 1.
        return Math.max((this.mainContent.getMeasuredHeight() - reservedHeight) / rowHeight, 1);
    }

    public final int getNumColumns() {
        // Columns are the display width divided by a 44dp cell (32dp plus 6dp on each side). 720px
        // at density 1 gives 16, with the remaining 16px unused.
        return getContext().getResources().getDisplayMetrics().widthPixels / (Util.dpToPx(32.0f) + (Util.dpToPx(6.0f) * 2));
    }

    public final void dismissPopups() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.messageField != null) {
            // Also hides the soft keyboard for the field's window.
            Util.hideKeyboard(this.messageField.getContext(), this.messageField.getWindowToken());
        }
    }

    public void setDimensions(int width, int height) {
        ViewUtils.measureExactly(this, width, height);
        int cellHeightRequired = EmojiTable.emojiSize + Util.dpToPx(8.0f);
        // A content area shorter than one emoji cell plus 8dp only logs a warning, and the adapter
        // is still attached.
        if (this.mainContent.getMeasuredHeight() < cellHeightRequired) {
            Logger2.warn("TorneNix", "PlusPanel - dimensions don't look right %d x %d cell height %d", Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(cellHeightRequired));
        }
        // The adapter is attached only after the exact measure, so mainContent already has its
        // measured height when getNumRows is next called.
        this.viewPager.setAdapter(this.tabPagerAdapter);
    }
}
