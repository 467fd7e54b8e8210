/*
 * One recipient row of the group dialog, with a photo, a name and a number. onFinishInflate finds
 * the child views and registers the row with the SMS index for photo loads. GroupDialogFragment
 * then sets recipient and threadId directly and fills in the texts. When a photo loads later,
 * onPhotoLoaded redraws the photo only if its number matches this row's recipient.
 */
package com.p1.tornenix.activities.conversationlist.groupdialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactPhotoLoader;
import com.tornenix.PhoneNumberContext;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversationlist.ContactPhotoFactory;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.Recipient;

public class GroupDialogListRow extends LinearLayout implements ContactPhotoLoader.PhotoLoadListener
{
    /**
     * One matcher is shared by every row for number comparisons.
     */
    private static final PhoneNumberContext matcher = new PhoneNumberContext();
    
    private ImageView photoView;
    TextView nameView;
    TextView numberView;
    Recipient recipient;
    long threadId;
    
    
    public GroupDialogListRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public static GroupDialogListRow inflate(LayoutInflater layoutInflater, ViewGroup group)
    {
        return (GroupDialogListRow)layoutInflater.inflate(ResourceIds.LayoutResources.group_list_item, group, false);
    }
    
    public Recipient getRecipient()
    {
        return recipient;
    }
    
    @Override
    protected void onFinishInflate()
    {
        photoView = (ImageView)findViewById(ResourceIds.Id.photo);
        nameView = (TextView)findViewById(ResourceIds.Id.name);
        numberView = (TextView)findViewById(ResourceIds.Id.number);
        // Registration happens at inflation, before recipient is set, which is why onPhotoLoaded
        // checks for null.
        TorneNix.getInstance().smsIndex.addPhotoListener(this);
        super.onFinishInflate();
    }
    
    @Override
    public final void onPhotoLoaded(String number, ContactInfo contactInfo, Bitmap photo)
    {
        // Loads for other numbers are ignored; the match is decided by PhoneNumbers.isSameNumber
        // with the shared matcher.
        if (recipient != null && PhoneNumbers.isSameNumber(number, recipient.numberOrName(), matcher))
        {
            setPhoto(recipient, threadId, photo);
        }
    }
    
    void setPhoto(Recipient recipient, long threadId, Bitmap photo)
    {
        // The count is fixed at 1 because a row stands for a single recipient, whatever the group
        // size.
        photoView.setImageDrawable(new ContactPhotoFactory().createDrawable(
                photo, recipient.nameOrNumber(), getContext(), 1, threadId));
    }
}
