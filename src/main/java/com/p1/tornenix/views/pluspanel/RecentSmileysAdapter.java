/*
 * Backs the recents grid with its own copy of the recent codes. ASCII smileys are shown as text,
 * with a whole-cell click that inserts the code. Other codes are drawn as an emoji bitmap tinted
 * with the message field's text color, and a SmileyCellHolder bound to the image handles their
 * click, touch and long press. Since cells are recycled, getView clears listeners left from a
 * previous use before choosing a branch.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.SmileyParser;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.base.ViewTinter;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiTable;

import java.util.ArrayList;
import java.util.List;

final class RecentSmileysAdapter extends BaseAdapter {

    /**
     * Filled by copying the caller's list in the constructor, so later changes to that list do not
     * reach this adapter.
     */
    ArrayList<String> recents = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;
    private final PlusPanel panel;
    
    public RecentSmileysAdapter(Context context, List<String> recents, PlusPanel panel) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.panel = panel;
        
        this.recents.addAll(recents);
    }
    
    @Override
    public final int getCount() {
        return recents.size();
    }

    @Override
    public final Object getItem(int position) {
        return recents.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(ResourceIds.LayoutResources.plus_panel_recents_cell, parent, false);
        }
        
        final String code = recents.get(position);
        ImageView image = (ImageView) view.findViewById(ResourceIds.Id.smiley_image);
        TextView text = (TextView) view.findViewById(ResourceIds.Id.ascii_style_smiley_text);
        
        // Cleared so a cell that last held an ASCII smiley does not keep inserting the old code
        // through a whole-cell click.
        view.setOnClickListener(null);
        
        view.setVisibility(View.VISIBLE);
        
        // Detach the old SmileyCellHolder's listeners
        SmileyCellHolder holder = SmileyCellHolder.forView(image);
        if (holder != null) {
            holder.image.setOnClickListener(null);
            holder.image.setOnTouchListener(null);
        }
        
        // See if its an ASCII smiley
        if (SmileyParser.isAscii(code)) {
            text.setVisibility(View.VISIBLE);
            text.setText(code);
            
            image.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.insertEmoji(code);
                }
            });
        }
        else {
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            
            // Set the smiley image
            Bitmap bitmap = EmojiManager.getInstance().getBitmap(
                    code, 
                    panel.getMessageFieldTextColor(), 
                    EmojiTable.emojiSize);
            // This draws the plain code; if the holder is rebound below, its refreshImage replaces
            // the bitmap with the skin-toned version when one is stored.
            image.setImageBitmap(bitmap);
            
            // Rebind the holder
            if (holder == null) {
                holder = new SmileyCellHolder();
            }
            holder.bind(panel, image, code);
        }
        
        // The ripple goes on whichever view the branch above left visible.
        if (ViewUtils.isVisible(image)) {
            ViewTinter.getInstance().setRippleBackground(image, 
                    ResourceUtil.getThemeData(this.context, ResourceIds.Attr.plusPanel_background_color), true);
        }
        else {
            ViewTinter.getInstance().setRippleBackground(text, 
                    ResourceUtil.getThemeData(this.context, ResourceIds.Attr.plusPanel_background_color), true);
        }
        
        return view;
    }

}
