/*
 * Parcelable outcome of a send. SUCCESS is a shared instance with code 1 and an empty message, and
 * createFailure builds code 2 with a localised failure string. The parcel holds the code and then
 * the message, with a null message written as an empty string, so null reads back as empty.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tornenix.ResourceIds;

public class SendResult implements Parcelable {

    /**
     * Both fields are final, so this one instance can be shared by every successful send.
     */
    public static final SendResult SUCCESS = new SendResult(1, "");

    public final int code;
    public final String message;

    public static SendResult createFailure(Context result) {
        return new SendResult(2, result.getString(ResourceIds.StringIds.failed_to_send_sms_message));
    }

    public SendResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        if (message == null)
            dest.writeString("");
        else
            dest.writeString(message);
    }

    public static final Parcelable.Creator<SendResult> CREATOR = new Parcelable.Creator<SendResult>() {
        @Override
        public SendResult[] newArray(int size) {
            return new SendResult[size];
        }

        @Override
        public SendResult createFromParcel(Parcel in) {
            SendResult out = new SendResult(in.readInt(), in.readString());
            return out;
        }
    };
    
    /**
     * Reads in the same order writeToParcel writes: code, then message.
     */
    public SendResult(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }
}
