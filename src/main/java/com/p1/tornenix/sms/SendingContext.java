/*
 * Carries the details of one outgoing message attempt between components, either as intent extras
 * or as a parcel. The details are recipient, message and queue URIs, thread, text, attempt count,
 * network, SIM slot and sender number. The intent form carries all nine fields. The parcel form
 * carries six, so after a parcel round trip via is null, sim is 0 and fromNumber is null.
 */
package com.p1.tornenix.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SendingContext implements Parcelable {

    public final String recipient;
    public final Uri messageUri;
    public final Uri queueUri;
    /**
     * 0 unless it is read from the sim extra or assigned after construction.
     */
    public int sim = 0;
    public final long threadId;
    public final String message;
    public final String via;
    public final int attempt;
    public String fromNumber;

    /**
     * Missing extras give null strings and URIs, threadId -1, attempt 0 and sim 0; the keys must
     * match writeToIntent.
     */
    public SendingContext(Intent intent) {
        recipient = intent.getStringExtra("recipient");
        messageUri = intent.getParcelableExtra("messageUri");
        queueUri = intent.getParcelableExtra("queueUri");
        threadId = intent.getLongExtra("threadId", -1);
        message = intent.getStringExtra("message");
        attempt = intent.getIntExtra("attempt", 0);
        via = intent.getStringExtra("via");
        sim = intent.getIntExtra("sim", 0);
        fromNumber = intent.getStringExtra("fromNumber");
    }

    /**
     * sim stays 0 and fromNumber stays null; callers assign them afterwards where needed.
     */
    public SendingContext(String recipient, Uri messageUri, Uri queueUri, long threadId, String message, int attempt, String via) {
        this.recipient = recipient;
        this.messageUri = messageUri;
        this.queueUri = queueUri;
        this.threadId = threadId;
        this.message = message;
        this.attempt = attempt;
        this.via = via;
    }
    
    public final void writeToIntent(Intent intent) {
        intent.putExtra("recipient", recipient);
        intent.putExtra("messageUri", messageUri);
        intent.putExtra("queueUri", queueUri);
        intent.putExtra("threadId", threadId);
        intent.putExtra("message", message);
        intent.putExtra("attempt", attempt);
        intent.putExtra("via", via);
        intent.putExtra("sim", sim);
        intent.putExtra("fromNumber",fromNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipient);
        // toString is called on both URIs, so both must be non-null before parceling. The write
        // order must match the order the Parcel constructor reads.
        dest.writeString(messageUri.toString());
        dest.writeString(queueUri.toString());
        dest.writeLong(threadId);
        dest.writeString(message);
        dest.writeInt(attempt);
    }
    
    public SendingContext(Parcel in) {
        recipient = in.readString();
        messageUri = Uri.parse(in.readString());
        queueUri = Uri.parse(in.readString());
        threadId = in.readLong();
        message = in.readString();
        attempt = in.readInt();
        via = null;
    }

    @Override
    public String toString() {
        // Omits the URIs, thread and network, giving for example: attempt: 2, message: 'hi',
        // recipient: 123.
        return new StringBuilder(200)
                .append("attempt: ").append(attempt)
                .append(", message: '").append(message).append("'")
                .append(", recipient: ").append(recipient)
                .toString();
    }

    public static final Parcelable.Creator<SendingContext> CREATOR = new Parcelable.Creator<SendingContext>() {
        @Override
        public SendingContext createFromParcel(Parcel in) {
            return new SendingContext(in);
        }

        @Override
        public SendingContext[] newArray(int size) {
            return new SendingContext[size];
        }
    };
}
