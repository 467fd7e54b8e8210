/*
 * Backs the plus panel's tool grid: each cell holds the theme-resolved icon resource id of one
 * tool, and getView binds a click listener chosen by comparing that id against the same theme
 * attributes. The listeners keep a reference to this adapter and read its context, plusPanel,
 * messageField and permissions fields to act. Tools that need a Conversation are listed only when
 * the context is one. The list is padded with zero ids so that a short tool row still fills every
 * column of the grid.
 */
package com.p1.tornenix.views.pluspanel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.RecipientsSource;
import com.p1.tornenix.activities.TextSource;
import com.p1.tornenix.activities.ThreadIdSource;
import com.tornenix.ResourceIds;
import com.tornenix.util.PermissionRequester;
import com.tornenix.util.RecipientList;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.base.ViewTinter;

import java.util.ArrayList;

public final class PlusPanelToolsAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because the constructor casts it for PermissionRequester; listeners
     * also test it for Conversation and for the source interfaces.
     */
    final Context context;
    final PlusPanel plusPanel;
    /**
     * Shared with the listeners; GalleryClickListener requests storage access through it.
     */
    PermissionRequester permissions;
    final EditText messageField;
    /**
     * Theme-resolved drawable ids in display order; a 0 entry marks an empty padding cell.
     */
    private final ArrayList<Integer> toolIcons = new ArrayList<Integer>();
    private final LayoutInflater inflater;

    public PlusPanelToolsAdapter(Context context, PlusPanel plusPanel, EditText messageField, int numColumns) {
        this.context = context;
        this.plusPanel = plusPanel;
        this.messageField = messageField;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;

        permissions = new PermissionRequester((Activity)context);
                
        // Gallery, camera and attach are listed only in a Conversation, which gives six tools
        // there and three elsewhere.
        if (context instanceof Conversation) {
            toolIcons.add(ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_gallery_image));
            toolIcons.add(ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_camera_image));
            toolIcons.add(ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconAttach_image));
        }
        toolIcons.add(ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconContacts_image));
        toolIcons.add(ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconTemplates_image));
        toolIcons.add(ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconSchedule_image));

        // Pad with empty cells up to the number of columns
        int difference = numColumns - toolIcons.size();
        if (difference > 0) {
            for (int i=0; i<difference; i++) {
                toolIcons.add(0);
            }
        }
    }
    
    @Override
    public final int getCount() {
        return toolIcons.size();
    }

    @Override
    public final Object getItem(int which) {
        return toolIcons.get(which);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Recycled views are reused as they are, so the branches below must reset the image,
            // visibility and click state left by an earlier position.
            view = inflater.inflate(ResourceIds.LayoutResources.plus_panel_emoji_cell, parent, false);
        } else {
            view = convertView;
        }
        ImageView toolIcon = (ImageView) view;
        int iconId = toolIcons.get(position);
        if (iconId != 0) {
            toolIcon.setImageResource(iconId);
            ViewUtils.setVisible(toolIcon, true);
            
            // Ids are matched against the theme again instead of by position, so the tool order
            // can change freely; if two attributes resolved to the same id, the first matching
            // branch would win.
            if (iconId == ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconContacts_image)) {
                view.setOnClickListener(new ContactsClickListener(this));
            } else if (iconId == ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconTemplates_image)) {
                view.setOnClickListener(new TemplatesClickListener(this));
            } else if (iconId == ResourceUtil.getThemeResourceId(
                    context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconSchedule_image)) {
                // Recipients, text and thread id are read from the context when the cell is bound
                // and stay fixed in the listener; a context without the matching interface yields
                // null, null and -1.
                RecipientList recipients = context instanceof RecipientsSource ? ((RecipientsSource)context).getRecipients() : null;
                String text = context instanceof TextSource ? ((TextSource)context).getText() : null;
                long threadId = context instanceof ThreadIdSource ? ((ThreadIdSource)context).getThreadId() : -1;
                view.setOnClickListener(new ScheduleClickListener(this, recipients, text, threadId));
            } else if (iconId == ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_iconAttach_image)) {
                view.setOnClickListener(new AttachClickListener(this));
            } else if (iconId == ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_gallery_image)) {
            	view.setOnClickListener(new GalleryClickListener(this));
            } else if (iconId == ResourceUtil.getThemeResourceId(context, ResourceIds.Attr.plusPanel_oldSmileyTab_camera_image)) {
            	view.setOnClickListener(new CameraClickListener(this));
            }
            
            // Each visible tool gets a ripple background based on the plus panel's background
            // colour from the theme.
            ViewTinter.getInstance().setRippleBackground(
                    toolIcon,
                    ResourceUtil.getThemeData(context, ResourceIds.Attr.plusPanel_background_color),
                    true);
        } else {
            // Padding cells keep their space in the grid (INVISIBLE rather than gone), but they
            // show nothing and take no clicks.
            toolIcon.setImageDrawable(null);
            ViewUtils.setVisible(toolIcon, false, View.INVISIBLE);
            toolIcon.setClickable(false);
        }
        return view;
    }
}
