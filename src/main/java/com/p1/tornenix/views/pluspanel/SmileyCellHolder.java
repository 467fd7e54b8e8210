/*
 * Drives one emoji image cell. bind makes this object the image's tag, click listener and touch
 * listener, then refreshImage draws the emoji, using the user's chosen skin tone when the current
 * source can render it. A click inserts the displayed text at the message field's cursor and
 * records it as a recent emoji. Holding a press for the system long-press timeout runs this object
 * on the main handler, which opens the panel's diversity chooser. Moving beyond the touch slop,
 * lifting or cancelling removes that pending run.
 */
package com.p1.tornenix.views.pluspanel;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.base.ViewTinter;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiSet;
import com.p1.tornenix.util.emoji.EmojiTable;
import com.p1.tornenix.util.emoji.EmojiUtil;
import com.p1.tornenix.views.MessageField;

import java.util.Map;

public final class SmileyCellHolder implements View.OnClickListener, View.OnTouchListener, Runnable {
    ImageView image;
    /**
     * The code after EmojiUtil.stripEmoji; it is the key for stored skin tones and for the
     * hasEmoji check.
     */
    private String smileyCode;
    /**
     * The text that is drawn and inserted. It stays null until refreshImage runs, and while it is
     * null, onClick, onTouch and run do nothing.
     */
    private String displayText;
    private PlusPanel panel;
    /**
     * Caches hasEmoji for smileyCode; the resolved flag marks the cache as valid and is reset by
     * bind because the code may change.
     */
    private boolean emojiAvailable;
    private boolean resolved = false;
    /**
     * How far, in pixels, a finger may drift outside the image before a pending long press is
     * dropped.
     */
    private float touchSlop = Util.dpToPx(8.0F);
    
    public final void bind(PlusPanel panel, ImageView imageView, String smileyCode) {
        this.panel = panel;
        this.image = imageView;
        resolved = false;
        this.smileyCode = EmojiUtil.stripEmoji(smileyCode);
        
        // The tag lets forView find this holder again when an adapter recycles the image.
        image.setTag(this);
        image.setOnClickListener(this);
        image.setOnTouchListener(this);
        
        ViewTinter.getInstance().setRippleBackground(image, 
                ResourceUtil.getThemeData(imageView.getContext(), ResourceIds.Attr.plusPanel_background_color), true);
        
        refreshImage();
    }

    public final void refreshImage() {
        Map<String, String> chosenDiversities = ChompPrefs.getEmojiDiversityColours(TorneNix.getInstance());
        
        boolean hasDiversity = chosenDiversities.containsKey(smileyCode);
        // A stored tone applies only if the source has the base emoji. An entry with a tone yields
        // insertSkinTone(code, tone); an entry whose tone is null leaves the plain code.
        if (hasDiversity && canRender()) {
            String skinTone = chosenDiversities.get(smileyCode);
            displayText = (skinTone != null) ? EmojiUtil.insertSkinTone(smileyCode, skinTone) : smileyCode;
        }
        else {
            displayText = smileyCode;
        }
        
        int emojiColor = panel.getMessageFieldTextColor();
        Bitmap bitmap = EmojiManager.getInstance().getBitmap(displayText, emojiColor, EmojiTable.emojiSize);
        image.setImageBitmap(bitmap);
    }
    
    /*
     * Static
     */
    
    public static SmileyCellHolder forView(ImageView imageView) {
        return (SmileyCellHolder) imageView.getTag();
    }

    /*
     * OnClickListener
     */
    
    @Override
    public final void onClick(View v) {
        if (displayText != null) {
            PlusPanel panel = this.panel;
            String codeToInsert = displayText;
            // The skin-toned text is what gets inserted and recorded in recents.
            MessageField.insertAtCursor(codeToInsert, panel.messageField);
            panel.addRecentEmoji(codeToInsert);
        }
    }
    
    /*
     * OnTouchListener
     */

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (displayText != null && canRender()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ViewConfiguration.get(image.getContext());
                // On ACTION_DOWN, run is scheduled after the long-press timeout, and the parent is
                // asked not to intercept, so the grid or pager does not claim the gesture while
                // the press is pending.
                TorneNix.getInstance().mainHandler.postDelayed(this, 
                        ViewConfiguration.getLongPressTimeout()); 
                
                image.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE 
                    && !ViewUtils.isTouchWithinView(view, motionEvent.getX(), 
                            motionEvent.getY(), touchSlop)){
                
                // Drifting past the slop hands the gesture back to the parent and drops the
                // pending long press.
                image.getParent().requestDisallowInterceptTouchEvent(false);
                TorneNix.getInstance().mainHandler.removeCallbacks(this);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                    || motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                
                image.getParent().requestDisallowInterceptTouchEvent(false);
                TorneNix.getInstance().mainHandler.removeCallbacks(this);
            }
        }
        // Returning false leaves the event unconsumed, so a short tap still reaches onClick.
        return false;
    }
    
    /*
     * Runnable
     */
    
    @Override
    public final void run() {
        if (displayText == null || !canRender()) {
            return;
        }
        
        // Interception is allowed again before the chooser opens.
        image.getParent().requestDisallowInterceptTouchEvent(false);
        
        try {
            panel.diversityController.show(image, displayText);
        }
        catch (Exception e) {
            Object[] objectsToLog = {SmileyCellHolder.this, e};
        }
    }

    /*
     * Private Helpers
     */
    
    private boolean canRender() {
        // Once resolved, the cached answer is returned without asking the emoji source again until
        // the next bind.
        if (resolved) {
            return emojiAvailable;
        }

        EmojiManager manager = EmojiManager.getInstance();
        EmojiSet currentSource = manager.getCurrentSource();
        emojiAvailable = currentSource.hasEmoji(smileyCode);
        resolved = true;
        
        return emojiAvailable;
    }

}
