/*
 * Shows the skin tone popup for a pressed emoji cell and turns the rest of that touch gesture into
 * a choice. show builds a DiversityView, places it above the cell through PopupPositioner and
 * marks the cell. PlusPanel then routes its touches to handleTouch: moves update the selection,
 * and a lift inserts the toned emoji into the MessageField, saves the tone, updates recents and
 * closes the popup. pressedImage and diversityBounds are shared state that show sets or resets and
 * handleTouch clears.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tornenix.ChompPrefs;
import com.tornenix.util.ImageSize;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.emoji.EmojiTable;
import com.p1.tornenix.util.emoji.EmojiUtil;
import com.p1.tornenix.views.MessageField;
import com.p1.tornenix.views.PopupPositioner;

import java.util.Iterator;

final class EmojiPopupController {
    /**
     * Vertical slack around the strip: dragging further than this above or below it closes the
     * popup without inserting anything.
     */
    private static final int dragMargin = Util.dpToPx(60.0f);
    /**
     * Screen rectangle of diversityView. It is computed on the first handled touch after show and
     * reset to null by each show.
     */
    Rect diversityBounds = null;
    DiversityView diversityView;
    Context context;
    private final MessageField messageField;
    int[] location = new int[2];
    PopupPositioner popup;
    private final PlusPanel plusPanel;
    int popupHeight;
    int popupWidth;
    ImageView pressedImage;

    EmojiPopupController(Context context, MessageField messageField, PlusPanel plusPanel) {
        this.context = context;
        this.messageField = messageField;
        this.plusPanel = plusPanel;
    }

    final boolean handleTouch(MotionEvent event) {
        if (this.popup == null || !this.popup.shown) {
            return false;
        }
        // The popup counts as active only while its view is attached and has a size; otherwise
        // false leaves the event to the caller.
        boolean diversityMode = this.diversityView != null && this.diversityView.getParent() != null;
        if (!diversityMode || !ViewUtils.hasSize(this.diversityView)) {
            return false;
        }
        if (this.diversityBounds == null) {
            this.diversityBounds = ViewUtils.getRectOnScreen(this.diversityView);
        }
        // Below, CANCEL and UP both commit the choice.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int y = (int) event.getRawY();
            if (y < this.diversityBounds.top - dragMargin || y > this.diversityBounds.bottom + dragMargin) {
                this.popup.hide();
                this.pressedImage.setBackgroundColor(0);
                this.pressedImage = null;
                return true;
            }
            this.plusPanel.getLocationOnScreen(this.location);
            float x = event.getX() + ((float) this.location[0]);
            this.diversityView.getLocationOnScreen(this.location);
            // The touch x is moved into screen space through the panel's offset, then made
            // relative to the strip's left edge plus 3dp. Dividing by the cell pitch (emojiSize +
            // 4dp) gives the cell, clamped to 0..5. With emojiSize 40px at density 1, an offset of
            // 100px gives (100 - 3) / 44 = 2.
            this.diversityView.setSelection(Util.clampInt((int) ((x - (((float) this.location[0]) + Util.dpToPx(3.0f))) / ((float) (EmojiTable.emojiSize + Util.dpToPx(4.0f)))), 0, 5));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            String fullEmoji = this.diversityView.getEmoji();
            String colorCode = this.diversityView.getColorCodeForSelection();
            ChompPrefs.saveSkinTone(this.context, fullEmoji, colorCode);
            String newEmoji = EmojiUtil.insertSkinTone(fullEmoji, colorCode);
            MessageField.insertAtCursor(newEmoji, this.messageField);
            // The first recents entry that strips to the same emoji is removed before the toned
            // form is added, so an earlier tone of this emoji is replaced rather than kept beside
            // it.
            RecentsController recentsController = this.plusPanel.emojiStore;
            String selected = EmojiUtil.stripEmoji(newEmoji);
            Iterator<String> it = recentsController.recents.iterator();
            while (it.hasNext()) {
                if (selected.equals(EmojiUtil.stripEmoji(it.next()))) {
                    it.remove();
                    break;
                }
            }
            recentsController.addRecent(newEmoji);
            // The pressed cell is refreshed only if a SmileyCellHolder is found for it.
            SmileyCellHolder holder = SmileyCellHolder.forView(this.pressedImage);
            if (holder != null) {
                holder.refreshImage();
            }
            this.pressedImage.setBackgroundColor(0);
            this.pressedImage = null;
            this.popup.hide();
        }
        return true;
    }

    final void show(ImageView imageView, String emoji) {
        Object[] objArr = {this, TextHelper.hexCodePoints(emoji)};
        this.popupWidth = Util.dpToPx(222.0f);
        this.popupHeight = Util.dpToPx(56.0f);
        this.diversityBounds = null;
        this.diversityView = new DiversityView(this.context);
        this.diversityView.setEmojiSize(EmojiTable.emojiSize);
        this.diversityView.setEmoji(emoji);
        // Focusable in touch mode so the key listener below can receive the Menu key.
        this.diversityView.setFocusableInTouchMode(true);
        this.diversityView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the first release of the Menu key closes the popup.
                if (keyCode != KeyEvent.KEYCODE_MENU || keyEvent.getRepeatCount() != 0 || keyEvent.getAction() != KeyEvent.ACTION_UP || EmojiPopupController.this.popup == null || !EmojiPopupController.this.popup.shown) {
                    return false;
                }
                EmojiPopupController.this.popup.hide();
                return true;
            }
        });
        imageView.getLocationOnScreen(this.location);
        // Horizontal offset that puts the selected tone over the pressed cell, kept inside the screen.
        int x = (EmojiTable.emojiSize * this.diversityView.getSelection()) + Util.dpToPx((float) ((this.diversityView.getSelection() * 4) - 1));
        ImageSize screen = ViewUtils.getScreenSize();
        // If the popup's left edge (location[0] - x) would come within 5dp of the screen's left, x
        // shrinks so that edge sits at exactly 5dp; the next branch does the same for the right
        // edge. For example, with selection 2, emojiSize 40px, density 1 and the cell at 50: x =
        // 80 + 7 = 87, the edge would be -37, so x becomes 45 and the edge 5.
        if (this.location[0] - x < Util.dpToPx(5.0f)) {
            x += (this.location[0] - x) - Util.dpToPx(5.0f);
        } else if ((this.location[0] - x) + this.popupWidth > screen.width - Util.dpToPx(5.0f)) {
            x += ((this.location[0] - x) + this.popupWidth) - (screen.width - Util.dpToPx(5.0f));
        }
        // y raises the popup by its height, adjusted by half the cell's spare height. A cell
        // partly scrolled above its parent has a negative top, which is subtracted as a
        // correction.
        int topOffset = imageView.getTop() < 0 ? imageView.getTop() : 0;
        int y = -this.popupHeight + ((imageView.getMeasuredHeight() - EmojiTable.emojiSize) / 2) - topOffset;
        this.pressedImage = imageView;
        // This highlight is cleared by handleTouch when the popup closes.
        imageView.setBackgroundColor(-65536);
        this.popup = new PopupPositioner(this.context, imageView, this.diversityView);
        this.popup.show(-x, y, this.popupWidth, this.popupHeight);
    }
}
