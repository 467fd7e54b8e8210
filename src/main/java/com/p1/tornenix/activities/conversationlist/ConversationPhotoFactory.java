/*
 * Builds and refreshes the contact photo view shown for a conversation, and opens contact details
 * when the photo is tapped. createView makes a cropped ImageView. updateView fills it with a
 * drawable from the factory and stores the number, recipients and thread id in fields that onClick
 * reads later, so updateView must run before any click. Each updateView overwrites what the
 * previous call stored. A tap on a one-recipient conversation starts QuickContactTask for the
 * stored number; otherwise a ContactLookupDialog lists the recipients.
 */
package com.p1.tornenix.activities.conversationlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversationlist.groupdialog.ContactLookupDialog;
import com.tornenix.util.RecipientList;

public final class ConversationPhotoFactory extends ContactPhotoRenderer implements View.OnClickListener
{
    private String number;
    private RecipientList recipients;
    private long threadId;
    
    @Override
    public final View createView(Context context, int maxWidth, int maxHeight)
    {
        final ImageView view = new ImageView(context);
        view.setMaxHeight(maxHeight);
        view.setMaxWidth(maxWidth);
        // CENTER_CROP together with adjustViewBounds fills the view up to the max size and crops
        // the photo instead of letterboxing it.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setAdjustViewBounds(true);
        view.setBackgroundDrawable(view.getContext().getResources().getDrawable(
                ResourceIds.Drawable2.common_item_background));
        return view;
    }

    @Override
    public final boolean updateView(View view, String number, Bitmap photo, boolean hasLoadedPhotos, long threadId,
            String displayName, RecipientList recipients)
    {
        // The return value tells the caller whether to make the view clickable; only the last
        // branch leaves it true.
        boolean clickable = true;
        final ImageView imageView = (ImageView)view;
        final Context context = imageView.getContext();
        this.number = number;
        this.recipients = recipients;
        this.threadId = threadId;
        if (hasLoadedPhotos)
        {
            // In this branch no bitmap is passed, so the drawable is built from the display name
            // alone.
            imageView.setImageDrawable(factory.createDrawable(null, displayName, context,
                    recipients.size(), threadId));
            imageView.setOnClickListener(this);
            clickable = false;
        }
        else if ("+9999999998".equals(number))
        {
            // Placeholder number: shown without a photo and not clickable
            imageView.setImageDrawable(factory.createDrawable(null, "+9999999998", context,
                    recipients.size(), threadId));
            imageView.setOnClickListener(null);
            // This also removes the item background that createView set.
            imageView.setBackgroundDrawable(null);
            clickable = false;
        }
        else
        {
            // Only this branch hands the given photo to the factory.
            imageView.setImageDrawable(factory.createDrawable(photo, displayName, context,
                    recipients.size(), threadId));
            imageView.setOnClickListener(this);
        }
        return clickable;
    }
    
    @Override
    public final void setViewClickable(View view, boolean clickable)
    {
        view.setClickable(clickable);
    }
    
    @Override
    public final void onClick(View v)
    {
        Context context = v.getContext();
        if (recipients.size() == 1)
        {
            new QuickContactTask(context, v, number).execute();
        }
        else
        {
            // The cast needs the view's context to be a FragmentActivity, or a ClassCastException
            // is thrown.
            ContactLookupDialog.show((FragmentActivity)context, recipients, threadId);
        }
    }
}
