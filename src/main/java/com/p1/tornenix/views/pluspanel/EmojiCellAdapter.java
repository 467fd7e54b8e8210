/*
 * Supplies grid cells for a list of emoji strings. Each cell is an ImageView inflated from
 * plus_panel_emoji_cell, sized 44 by 40dp, and bound to its emoji and the owning PlusPanel through
 * a new SmileyCellHolder on every getView call.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

import java.util.List;

final class EmojiCellAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> emojis;
    private PlusPanel plusPanel;

    public EmojiCellAdapter(Context context2, List<String> emojis2, PlusPanel plusPanel2) {
        // The resource id is -1 because the overridden getView inflates its own layout and never
        // uses ArrayAdapter's.
        super(context2, -1, emojis2);
        this.emojis = emojis2;
        this.context = context2;
        this.plusPanel = plusPanel2;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their layout params and are only rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(ResourceIds.LayoutResources.plus_panel_emoji_cell, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(Util.dpToPx(44.0f), Util.dpToPx(40.0f)));
        }
        new SmileyCellHolder().bind(this.plusPanel, (ImageView) convertView, this.emojis.get(position));
        return convertView;
    }
}
