/*
 * A Parcelable holder for one incoming message: uri, title, thread, sender address, contact, body,
 * time, and flags that hide the sender or the text. The Parcel constructor must read fields in the
 * order writeToParcel writes them: uri, title, threadId, address, body, timestamp, hideContact,
 * hideMessage, photoId, extra. contact is not parcelled, so it comes back null.
 */
package com.p1.tornenix.activities.quickreply;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tornenix.ContactInfo;

public class QuickReplyMessageInfo implements Parcelable
{
    public Uri uri;
    public String title;
    public long threadId = -1;
    public String address;
    public ContactInfo contact;
    public CharSequence body = null;
    public long timestamp;
    public boolean hideMessage;
    public boolean hideContact;
    /**
     * -1 means no photo resource, and QuickReplyMessage then loads the photo from the contacts
     * cache.
     */
    public int photoId = -1;
    public int extra = -1;
    
    public QuickReplyMessageInfo()
    {
    }
    
    public QuickReplyMessageInfo(Parcel source)
    {
        uri = Uri.parse(source.readString());
        title = source.readString();
        threadId = source.readLong();
        address = source.readString();
        try
        {
            // A body that cannot be read becomes null instead of failing the whole read.
            body = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        }
        catch (Exception e)
        {
            body = null;
        }
        timestamp = source.readLong();
        // Booleans travel as ints, 1 meaning true.
        hideContact = source.readInt() == 1;
        hideMessage = source.readInt() == 1;
        photoId = source.readInt();
        extra = source.readInt();
    }
    
    public final boolean isHidden()
    {
        return hideContact || hideMessage;
    }

    public final void clearHidden()
    {
        hideContact = false;
        hideMessage = false;
    }
    
    public final CharSequence getDisplayName()
    {
        // Falls back to the raw address when no contact is set.
        return contact == null ? address : contact.name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // uri must be non-null here.
        dest.writeString(uri.toString());
        dest.writeString(title);
        dest.writeLong(threadId);
        dest.writeString(address);
        TextUtils.writeToParcel(body, dest, flags);
        dest.writeLong(timestamp);
        dest.writeInt(hideContact ? 1 : 0);
        dest.writeInt(hideMessage ? 1 : 0);
        dest.writeInt(photoId);
        dest.writeInt(extra);
    }
    
    public static final Creator CREATOR = (Creator)new Creator<QuickReplyMessageInfo>()
    {
        @Override
        public final QuickReplyMessageInfo createFromParcel(Parcel source)
        {
            return new QuickReplyMessageInfo(source);
        }
        
        @Override
        public final QuickReplyMessageInfo[] newArray(int size)
        {
            return new QuickReplyMessageInfo[size];
        }
    };
}
