/*
 * Draws a strip of six variants of one emoji over a background drawable: the plain form, then one
 * cell for each of the first five entries of EmojiTable.skinToneModifiers. The selected cell gets
 * a rounded highlight. setEmoji picks the starting selection from the tone already in the given
 * string. EmojiPopupController then moves the selection during a drag and reads the chosen
 * modifier back through getColorCodeForSelection. Selection 0 means no modifier, and selection n
 * means skinToneModifiers[n - 1].
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tornenix.ResourceIds;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.util.Util;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiTable;
import com.p1.tornenix.util.emoji.EmojiUtil;

public class DiversityView extends View {
    private final Drawable backDrawable = getResources().getDrawable(ResourceIds.Drawable2.stickers_back_all);
    /**
     * Stored after EmojiUtil.stripEmoji; each cell passes it to EmojiUtil.insertSkinTone with its
     * own modifier when drawn.
     */
    private String emoji;
    private int emojiSize;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private int selection;

    public DiversityView(Context context) {
        super(context);
    }

    public void setEmoji(String emoji2) {
        this.emoji = EmojiUtil.stripEmoji(emoji2);
        int codePoint = EmojiUtil.findEmojiCodePoint(emoji2);
        if (codePoint != -1) {
            // The search result plus 1 becomes the selection, so table index k maps to selection k
            // + 1 and 0 stays free for the plain variant. When findEmojiCodePoint gives -1, the
            // selection is 0.
            setSelection(Util.binarySearchInt(codePoint, EmojiTable.skinToneModifiers) + 1);
        } else {
            setSelection(0);
        }
    }

    public String getEmoji() {
        return this.emoji;
    }

    void setEmojiSize(int emojiSize2) {
        this.emojiSize = emojiSize2;
    }

    public void setSelection(int selection2) {
        if (this.selection != selection2) {
            this.selection = selection2;
            invalidate();
        }
    }

    public int getSelection() {
        return this.selection;
    }

    String getColorCodeForSelection() {
        return getEmojiAt(this.selection);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.backDrawable.setBounds(0, 0, getMeasuredWidth(), Util.dpToPx(52.0f));
        this.backDrawable.draw(canvas);
        if (this.emoji != null) {
            for (int i = 0; i < 6; i++) {
                // Cells start after a 5dp lead and step by emojiSize plus 4dp, the same pitch
                // EmojiPopupController divides by; cell 2 starts at dp(13) + 2 * emojiSize.
                int x = Util.dpToPx((float) ((i * 4) + 5)) + (this.emojiSize * i);
                int y = Util.dpToPx(9.0f);
                if (this.selection == i) {
                    // The highlight spans the cell's width and reaches 3.5dp above and 3dp below
                    // the emoji.
                    this.rect.set((float) x, ((float) y) - Util.dpToPx(3.5f), (float) (x + this.emojiSize), ((float) (this.emojiSize + y)) + Util.dpToPx(3.0f));
                    this.paint.setColor(ThemeManager.instance.actionBarColor);
                    canvas.drawRoundRect(this.rect, Util.dpToPx(4.0f), Util.dpToPx(4.0f), this.paint);
                }
                Bitmap bitmap = EmojiManager.getInstance().getBitmap(EmojiUtil.insertSkinTone(this.emoji, getEmojiAt(i)), -16777216, this.emojiSize);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, (float) x, (float) y, this.paint);
                }
            }
        }
    }

    private static String getEmojiAt(int index) {
        if (index == 0) {
            return "";
        }
        return new String(Character.toChars(EmojiTable.skinToneModifiers[index - 1]));
    }
}
