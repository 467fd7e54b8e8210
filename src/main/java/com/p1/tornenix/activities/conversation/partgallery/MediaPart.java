/*
 * One media part of an MMS message. It is built from a cursor row or a Parcel, and it can build
 * its own content URIs. Parcel reading and writing must keep the same field order. Two parts are
 * equal when both ids match.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;

public class MediaPart
implements Parcelable {
    public final long partId;
    public final long mmsId; // MMS id
    public final String contentType;
    final String fileName;
    public final boolean isPrimary;
    
    /**
     * Expects columns in this order: part id, MMS id, content type, file name.
     */
    public MediaPart(Cursor partCursor, boolean isPrimary) {
        partId = partCursor.getLong(0);
        mmsId = partCursor.getLong(1);
        contentType = partCursor.getString(2);
        fileName = partCursor.getString(3);
        this.isPrimary = isPrimary;
    }
    
    /**
     * Reads fields in the order writeToParcel writes them: two longs, two strings, then the flag
     * as a string.
     */
    public MediaPart(Parcel in) {
        partId = in.readLong();
        mmsId = in.readLong();
        contentType = in.readString();
        fileName = in.readString();
        isPrimary = Boolean.parseBoolean(in.readString());
    }
    
    @SuppressLint("NewApi")
    public final Uri getPartUri() {
        Uri partUri = Telephony.Mms.CONTENT_URI.buildUpon().appendPath("part").appendPath(Long.toString(partId)).build();
        return partUri;
    }
    
    @SuppressLint("NewApi")
    public final Uri getMmsUri() {
        Uri mmsUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, mmsId);
        return mmsUri;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean equal = false;
        // Content type, file name and primary flag are ignored, so two parts with the same ids are
        // equal.
        if (o instanceof MediaPart)
        {
            MediaPart compared = (MediaPart) o;
            if (compared.mmsId == this.mmsId && compared.partId == this.partId)
            {
                equal = true;
            }
        }
        
        return equal;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(partId);
        dest.writeLong(mmsId);
        dest.writeString(contentType);
        dest.writeString(fileName);
        // The flag is written as "true" or "false" and parsed back by the Parcel constructor.
        dest.writeString(Boolean.toString(isPrimary));
    }
    
    public static final Parcelable.Creator<MediaPart> CREATOR = new Parcelable.Creator<MediaPart>() {
        public MediaPart createFromParcel(Parcel in) {
            return new MediaPart(in);
        }

        public MediaPart[] newArray(int size) {
            return new MediaPart[size];
        }
    };
}
