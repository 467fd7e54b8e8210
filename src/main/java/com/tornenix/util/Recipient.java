/*
 * Represents one message recipient by contact id, recipient id, name and number, and can be built
 * from raw values, a JSON object or a Parcel. The main constructor passes the name through
 * RecipientAutoCompleteAdapter.reverseName and non-email numbers through
 * PhoneNumbers.extractDigits; the JSON and Parcel paths store values as given. nameOrNumber and
 * numberOrName return whichever of the two is non-null, preferring the first-named one.
 */
package com.tornenix.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.p1.tornenix.adapter.RecipientAutoCompleteAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class Recipient implements Parcelable {
	public long contactId;
	/**
	 * Defaults to -1 in the main constructor; the JSON and Parcel constructors overwrite it.
	 */
	public long recipientId = -1; // -1 if not known
	public String name;
	public String number;
	
	
	/**
	 * The contact id is set to -1, which toSpannedText treats as absent, while the given recipient
	 * id is kept.
	 */
	public static Recipient create(long recipientId, String name, String number) {
		Recipient recipient = new Recipient(-1, name, number);
		recipient.recipientId = recipientId;
		return recipient;
	}
	
	
	public Recipient(long contactId, String name, String number) {
		super();
		this.contactId = contactId;
		this.name = RecipientAutoCompleteAdapter.reverseName(name);
		
		if (number != null && !TextHelper.isEmail(number))
			number = PhoneNumbers.extractDigits(number);
		
		this.number = number;
	}
	
	
	/**
	 * contactId stays 0 here, and all three keys must be present or getLong and getString throw
	 * JSONException.
	 */
	public Recipient(JSONObject json) throws JSONException {
		this.recipientId = json.getLong("id");
		this.name = json.getString("name");
		this.number = json.getString("number");
	}
	
	
	@Override
	public String toString() {
		return "Recipient: (id: " + recipientId + ", name: " + name + ", number: " + number + ")";
	}


	public int describeContents() {
		return 0;
	}
	
	
	/**
	 * The field order here must match the reading order in the Parcel constructor below.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(recipientId);
		out.writeLong(contactId);
		out.writeString(name);
		out.writeString(number);
	}
	
	
	public Recipient(Parcel in) {
		recipientId = in.readLong();
		contactId = in.readLong();
		name = in.readString();
		number = in.readString();
	}
 
	
	public final String nameOrNumber() {
		return name != null ? name : number;
	}
	
	
	public final String numberOrName() {
		return number != null ? number : name;
	}
	

	
	public static final Parcelable.Creator<Recipient> CREATOR = new Parcelable.Creator<Recipient>() {
		public Recipient createFromParcel(Parcel in) {
			return new Recipient(in);
		}

		public Recipient[] newArray(int size) {
			return new Recipient[size];
		}
	};
}
