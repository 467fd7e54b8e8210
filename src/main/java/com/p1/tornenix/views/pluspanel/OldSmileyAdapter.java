/*
 * Fills one grid page of text smileys. Each cell shows either the smiley text or an emoji bitmap,
 * and the bitmap is used only when the emoji preference is on and the current emoji source is
 * ready. getView looks the smiley code up in SmileyParser's code table, turns the result into a
 * one-codepoint string and has EmojiManager render it black at the standard emoji size. A click
 * passes the raw smiley text to the panel's insertEmoji. The pager builds one adapter per page,
 * handing it only that page's sub-list.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.TextHelper;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.SmileyParser;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.base.ViewTinter;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiTable;

import java.util.List;

public final class OldSmileyAdapter extends ArrayAdapter<String> {
    private Context context;
    private LayoutInflater inflater;
    
    private List<String> smileys;
    PlusPanel panel;

    public OldSmileyAdapter(Context context, List<String> smileys, PlusPanel panel) {
        // The layout id -1 is not used, because getView is overridden and inflates the cell layout
        // itself.
        super(context, -1, smileys);
        this.context = context;
        this.smileys = smileys;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.panel = panel;
    }
    
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled cells still carry the previous position's bitmap, text and click listener, so
        // every step below overwrites them.
        if (view == null) {
            view = inflater.inflate(ResourceIds.LayoutResources.plus_panel_old_smiley_cell, parent, false);
        }
        
        ImageView smileyImage = (ImageView) view.findViewById(ResourceIds.Id.smiley_image);
        smileyImage.setVisibility(View.VISIBLE);
        
        {
            SmileyParser smileyParser = SmileyParser.getInstance();
            String code = smileys.get(position);
            int emojiColor = Color.BLACK;
            int size = EmojiTable.emojiSize;
            
            // Stays null when the code is not in the table, so setImageBitmap clears any bitmap
            // left on a recycled cell.
            Bitmap bitmap = null;
            Integer resourceId = smileyParser.smileyCodes.get(code);
            if (resourceId != null) {
                // The table value is unboxed and passed through resolveCodepoint before it becomes
                // the string the emoji renderer expects.
                int rawCodepoint = resourceId;
                Integer codepoint = SmileyParser.resolveCodepoint(rawCodepoint);
                String codepointStr = TextHelper.codePointsToString(new int[] { codepoint });
                bitmap = EmojiManager.getInstance().getBitmap(codepointStr, emojiColor, size);
            }
            
            smileyImage.setImageBitmap(bitmap);
        }
        
        TextView smileyText = (TextView) view.findViewById(ResourceIds.Id.smiley_text);
        TextView asciiSmileyText = (TextView) view.findViewById(ResourceIds.Id.ascii_style_smiley_text);
        
        // Made final so the anonymous listener can capture it; each bind installs a new listener,
        // so a recycled cell inserts its current text.
        final String text = smileys.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.insertEmoji(text);
            }
        });
        
        smileyText.setText(text);
        asciiSmileyText.setText(text);
        
        // Emoji mode needs both the user preference and a ready emoji source; if either is
        // missing, cells fall back to the ASCII text view.
        boolean showAsEmojis = 
                ChompPrefs.isShowSmileysAsEmojis(context) && EmojiManager.getInstance().getCurrentSource().isReady();
        
        ViewUtils.setVisible(asciiSmileyText, !showAsEmojis);
        // INVISIBLE is passed as the hidden state for this view, so in ASCII mode it is hidden
        // rather than removed from the layout.
        ViewUtils.setVisible(smileyText, showAsEmojis, View.INVISIBLE);
        ViewUtils.setVisible(smileyImage, showAsEmojis);
        
        // The ripple goes on whichever of the image or the ASCII text is showing, so the touch
        // feedback sits on the visible content.
        if (ViewUtils.isVisible(smileyImage)) {
            ViewTinter.getInstance().setRippleBackground(smileyImage, 
                    ResourceUtil.getThemeData(this.context, ResourceIds.Attr.plusPanel_background_color), true);
        }
        else {
            ViewTinter.getInstance().setRippleBackground(asciiSmileyText, 
                    ResourceUtil.getThemeData(this.context, ResourceIds.Attr.plusPanel_background_color), true);
        }
        
        return view;
    }
    
    
}
