/*
 * Builds contact avatars as drawables or bitmaps. A single contact with a photo gets that photo,
 * drawn circular or square according to a preference. Every other case gets a placeholder: a
 * colored background layered under centered text, which is the member count for groups or up to
 * two initials otherwise. drawAvatarBitmap rasterizes that drawable at a given size,
 * createAvatarDrawable wraps the bitmap in a shape chosen by preference, and createAvatarBitmap
 * first loads the cached photo for a single recipient. All placeholders share one static Paint,
 * whose color is reset to the theme text color each time a placeholder is built.
 */
package com.p1.tornenix.activities.conversationlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import com.tornenix.ChompPrefs;
import com.tornenix.ContactsCache;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.CircleBadgeDrawable;
import com.tornenix.util.CircleColorDrawable;
import com.tornenix.util.CircularBitmapDrawable;
import com.tornenix.util.RoundedBackgroundDrawable;
import com.tornenix.util.TextDrawable;
import com.tornenix.util.Util;
import com.p1.tornenix.system.ThemeManager;

import java.util.StringTokenizer;

public final class ContactPhotoFactory {
    /**
     * Placeholder palette, indexed by thread id modulo its length, so a conversation keeps the
     * same color across redraws.
     */
    private static final int[] colors = new int[] {
        0xff8abae7,
        0xff99d4e6,
        0xffabd683,
        0xfff5ad6e,
        0xfff79db7,
        0xff9096e7,
        0xffda866f,
        0xffedcd82
    };
    
    /**
     * Every placeholder TextDrawable is handed this same Paint object, so a color change made here
     * applies to all of them.
     */
    private static Paint textPaint;
    
    static {
        textPaint = new Paint();
        textPaint.setTextSize(Util.dpToPx(28.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
    }
        
    public final Drawable createDrawable(Bitmap photo, String placeholderText,
            Context context, int numberOfContacts, long threadId) {
        Drawable d;
        // The photo is ignored unless there is exactly one contact, so a group or a count of 0
        // always gets a placeholder.
        if (photo == null || numberOfContacts != 1) {
            String content;
            // For example, 3 contacts show "3" and 150 contacts show "#", which keeps the label to
            // at most two digits.
            if (numberOfContacts > 1) {
                if (numberOfContacts < 100) {
                    content = "" + numberOfContacts;
                }
                else {
                    content = "#";
                }
            }
            else {
                // getInitials returns null for an empty name and "" for a name with no letters;
                // TextUtils.isEmpty catches both, and the placeholder then shows "#".
                String initials = getInitials(placeholderText);
                if (TextUtils.isEmpty(initials))
                    content = "#";
                else
                    content = initials;
            }
            d = createPlaceholderDrawable(context, content, threadId);
        }
        else {
            // A single contact with a photo.
            if (ChompPrefs.isContactPicRound(context))
                d = new CircularBitmapDrawable(context.getResources(), photo);
            else
                d = new BitmapDrawable(context.getResources(), photo);
        }
        return d;
    }
    
    private Bitmap createBitmap(Bitmap photo, String placeholderText, int width,
            int height, Context context, int numberOfContacts, long threadId) {
        return drawAvatarBitmap(photo, placeholderText, width, height, 0,
                context, numberOfContacts, threadId);
    }

    public final Drawable createAvatarDrawable(Bitmap photo, String placeholderText, int width,
            int height, Context context, int numberOfContacts, long threadId, int radius) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), 
                createBitmap(photo, placeholderText, width, height,
                context, numberOfContacts, threadId));
        // Shape preference "0" selects a circle badge, and any other value selects a rounded
        // background; both use the given radius.
        if ("0".equals(ChompPrefs.getContactPicShape(context)))
            return new CircleBadgeDrawable(bitmapDrawable, radius);
        else
            return new RoundedBackgroundDrawable(bitmapDrawable, radius);
    }
    
    public static Bitmap createAvatarBitmap(String address, String placeholderText, int width,
            int height, Context context, int numberOfContacts, long threadId) {
        Bitmap bitmap;
        // Groups skip the contact lookup, because createDrawable ignores the photo whenever there
        // is more than one contact.
        if (numberOfContacts > 1) {
            bitmap = new ContactPhotoFactory().createBitmap(null,
                placeholderText, width, height, context, numberOfContacts, threadId);
        }
        else {
            ContactsCache cache = Util.getTorneNix(context).smsIndex;
            // If no photo is cached for this address, a null bitmap is passed on and the avatar
            // falls back to the initials placeholder.
            Bitmap cachedPhoto = cache.loadPhoto(cache.getContact(address, false), false);
            bitmap = new ContactPhotoFactory().createBitmap(cachedPhoto, 
                    placeholderText, width, height, context, 
                    numberOfContacts, threadId);
        }
        return bitmap;
    }
    
    public final Bitmap drawAvatarBitmap(Bitmap photo, String nameContent, int width, int height,
            int backgroundColor, Context context, int numberOfContacts, long threadId) {
        Drawable avatarDrawable =
                createDrawable(photo, nameContent, context, numberOfContacts, threadId);
        Bitmap bitmap = BitmapUtil.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null result from BitmapUtil is returned unchanged, so callers of this method and of
        // createAvatarBitmap can receive null.
        if (bitmap == null) {
            bitmap = null;
        }
        else {
            Canvas avatarCanvas = new Canvas(bitmap);
            // Zero means no fill, which is what createBitmap always passes; the new bitmap then
            // stays transparent around round shapes.
            if (backgroundColor != 0)
                avatarCanvas.drawColor(backgroundColor);
            avatarDrawable.setBounds(0, 0, width, height);
            avatarDrawable.draw(avatarCanvas);
        }
        return bitmap;
    }
    
    private LayerDrawable createPlaceholderDrawable(Context context, String content,
            long threadId) {
        // Re-read on every placeholder so the shared paint follows a theme change.
        int color = ThemeManager.instance.getTextColor();
        if (textPaint.getColor() != color)
            textPaint.setColor(color);
        
        Drawable background;
        if (ChompPrefs.isContactPicRound(context))
            background = new CircleColorDrawable(pickBackgroundColor(context, threadId));
        else
            background = new ColorDrawable(pickBackgroundColor(context, threadId));
        Drawable[] layers = new Drawable[] {
                background,
                new TextDrawable(content, textPaint)
        };
        return new LayerDrawable(layers);
    }

    private static int pickBackgroundColor(Context context, long threadId) {
        // Preference "0" or a thread id of -1 uses the action bar color; otherwise, for example,
        // thread 13 maps to 13 % 8 = 5, which is 0xff9096e7.
        if ("0".equals(ChompPrefs.getColorizeIfBlank2(context)) || threadId == -1)
            return ThemeManager.instance.actionBarColor;
        
        return colors[(int) Math.abs(threadId) % colors.length];
    }
    
    /**
     * Returns up to two characters that represent a contact's initials,
     * or null or an empty string if there are no letters in the name.
     * 
     * <p>For example, for "The Android Open Source Project", returns "TA".
     * 
     * @param contactInfo the name
     * @return up to two characters representing a contact's initials
     */
    private String getInitials(String contactInfo) {
        String name = null;
        if (!TextUtils.isEmpty(contactInfo)) {
            name = "";
            // Spaces and the punctuation " ,.;:" split words, and the loop stops once two letters
            // are collected. For example, "Smith, John" gives "SJ", and "[Work] Ann" skips
            // "[Work]" and gives "A".
            StringTokenizer tokenizer = new StringTokenizer(contactInfo, " ,.;:");
            String letter;
            while (tokenizer.hasMoreTokens() && name.length() < 2) {
                String token = tokenizer.nextToken();
                if (!TextUtils.isEmpty(token)) {
                    token = token.trim();
                    if (!TextUtils.isEmpty(token)) {
                        char initial = token.charAt(0);
                        if (Character.isLetter(initial))
                            letter = "" + initial;
                        else {
                            // Ignore non-letters like "[", "*", ".", " ", and "-".
                            letter = null;
                        }
                    }
                    else
                        letter = null;
                }
                else
                    letter = null;
                if (!TextUtils.isEmpty(letter))
                    name += letter;
            }
        }
        return name;
    }
}
