/*
 * Adapts a list of title-and-icon items to rows of the icon_list_item layout. Subclasses such as
 * AttachMenuItems pass their own items to the constructor.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.tornenix.ResourceIds.Id;

import java.util.List;

public class IconListAdapter extends ArrayAdapter<IconListAdapter.IconListItem> {

    /**
     * The fields are package-private so that getView can read them directly. iconRes must be a
     * drawable resource id.
     */
    public static class IconListItem {
        String title;
        int iconRes;

        public IconListItem(String title, int iconRes) {
            this.title =  title;
            this.iconRes = iconRes;
        }
    }

    private LayoutInflater inflater;

    public IconListAdapter(Context context, List<IconListItem> items) {
        super(context, ResourceIds.LayoutResources.icon_list_item, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reuses convertView when the list offers one and only rebinds the text and icon. The layout
     * must therefore contain views with the ids text1 and icon.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(ResourceIds.LayoutResources.icon_list_item, parent, false);
        } else {
            view = convertView;
        }
        
        TextView tv = (TextView) view.findViewById(Id.text1);
        tv.setText(getItem(position).title);

        ImageView img = (ImageView) view.findViewById(Id.icon);
        img.setImageResource(getItem(position).iconRes);

        return view;
    }
}
