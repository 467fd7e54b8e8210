/*
 * A list of Recipient objects that reports each add and remove to observers through
 * changeNotifier. It converts recipients to and from space-separated recipient ids,
 * comma-separated addresses, JSON, Parcelables and spanned text. add and the constructors go
 * through addRecipient, which notifies before storing, and remove notifies before removing even
 * when the object is absent. Parsing resolves addresses through a ContactsCache and ids through
 * CanonicalAddressCache, while formatting and lookups rely on each Recipient's nameOrNumber and
 * numberOrName.
 */
package com.tornenix.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.tornenix.CanonicalAddressCache;
import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactsCache;
import com.p1.tornenix.adapter.RecipientAutoCompleteAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipientList extends ArrayList<Recipient> {
	/**
	 * Observers receive the recipient being added or removed, before the list changes.
	 */
	public ObservableNotifier changeNotifier = new ObservableNotifier();
	
	
	@Override
	public boolean add(Recipient object) {
		return addRecipient(object);
	}
	
	
	
	public RecipientList() {
	}
	
	/**
	 * Each space-separated id is resolved to an address, and ids with no address are dropped. A
	 * resolved id that is not numeric makes Integer.valueOf throw.
	 */
	public RecipientList(String recipientString, ContactsCache contactsCache) {
		if (TextUtils.isEmpty(recipientString))
			return;
		
		for (String id : recipientString.split(" ")) {
			String canonicalAddress = CanonicalAddressCache.getInstance().findListener(id);
			Recipient recipient = canonicalAddress != null 
					? Recipient.create(Integer.valueOf(id), contactsCache.getDisplayName(canonicalAddress), canonicalAddress) 
					: null;
					
			if (recipient != null)
				addRecipient(recipient);
		}
	}

	
	/**
	 * Every element must be a Recipient, or the cast throws ClassCastException.
	 */
	public RecipientList(ArrayList<? extends Parcelable> recipients) {
		if (recipients == null)
			return;
		
		for (Parcelable recipient : recipients) {
			addRecipient((Recipient)recipient);
		}
	}
	
	
	public RecipientList(JSONArray json) throws JSONException {
		if (json == null)
			return;
		
		int len = json.length();
		for (int i = 0; i < len; i++) {
			// Every element must be a JSON object; any other value makes the cast fail.
			JSONObject jsonRecipient = (JSONObject)json.get(i);
			if (jsonRecipient != null)
				addRecipient(new Recipient(jsonRecipient));
		}
	}
	
	
	public final boolean addRecipient(Recipient object) {
		changeNotifier.notifyObservers(object);
		return super.add(object);
	}
	
	@Override
	public boolean remove(Object object) {
		changeNotifier.notifyObservers(object);
		return super.remove(object);
	}
	
	
	
	/**
	 * Compares counts only, not the numbers themselves: "123, ,456" has two non-blank entries and
	 * matches any list of two recipients. An empty or all-blank string never matches.
	 */
	public static boolean matchesNumberList(RecipientList recipientList, String numberList) {
		StringTokenizer T = new StringTokenizer(numberList, ",", false);

		int numberCount = 0;
		while(T.hasMoreTokens()) {
			String number = T.nextToken().trim();
			if(number.length() > 0)
				numberCount += 1;
		}
		
		return numberCount != 0 && recipientList != null && recipientList.size() == numberCount;
	}
	
	
	
	/**
	 * The addresses are joined with commas and split again, so an address that contains a comma
	 * becomes two recipients.
	 */
	public static RecipientList fromCollection(Collection<String> addresses, Context context) {
		String delimitedString = TextHelper.join(addresses, ",");
		TorneNix torneNix = Util.getTorneNix(context);
		return parseWithDelimiter(delimitedString, ",", torneNix.smsIndex);
	}
	
	
	public static RecipientList fromString(String fullRecipients, ContactsCache contactsCache) {
		return parseWithDelimiter(fullRecipients, ",", contactsCache);
	}
	
	
	/**
	 * The delimiter is a regular expression for String.split. A token with no contact becomes a
	 * recipient with contact id 0 and the token as both name and number. Input such as ",," splits
	 * into no tokens, and the method then returns null rather than an empty list.
	 */
	public static RecipientList parseWithDelimiter(String addressString, String delimiter, ContactsCache contactsCache) {
		RecipientList recipients = new RecipientList();
		
    	String[] separatedAddresses = addressString.split(delimiter);
		for (String token : separatedAddresses) {
			ContactInfo contactInfo = contactsCache.getContact(token, false);
			if (contactInfo != null)
				recipients.addRecipient(new Recipient(contactInfo.contactId, contactInfo.name, contactInfo.normalizedNumber));
			else
				recipients.addRecipient(new Recipient(0, token, token));
		}
		
		return !recipients.isEmpty() ? recipients : null;
	}
	
	
	
	public final String joinedNames() {
		return joinWithSeparator(", ");
	}
	
	public final boolean containsContactId(long contactId) {
		return findByContactId(contactId) != null;
	}	
	
	public final Recipient findByContactId(long contactId) {
		for (Recipient recipient : this) {
			if (recipient.contactId == contactId)
				return recipient;
		}
		return null;
	}


	/**
	 * Throws if the only recipient has neither a name nor a number.
	 */
	public final boolean isSingleHiddenRecipient() {
		return (size() == 1 && get(0).numberOrName().equals("+9999999998"));
	}


	public final String formatWithNumbers(boolean isComposeScreen) {

		StringBuilder builder = new StringBuilder("");

		String separator = "";
		for (Recipient contact : this) {

			// Both name and number must be present and different, and the number must not be the
			// fixed special number. Then the output is "name (number) " with a trailing space, for
			// example "Ann (123) ,456"; otherwise only nameOrNumber is written.
			if (contact.nameOrNumber() != null && !contact.nameOrNumber().equals(contact.numberOrName()) && !"+9999999998".equals(contact.numberOrName())) {
				
				builder.append(separator).append(contact.nameOrNumber()).append(" (").append(contact.numberOrName()).append(") ");
				
			} else {
				builder.append(separator).append(contact.nameOrNumber());
			}

			separator = ",";
		}

		return builder.toString();
	}	


	public final String joinWithSeparator(String separator) {
		StringBuilder result = new StringBuilder();
		
		String currentSeparator = "";
		for (Recipient recipient : this) {
			result
				.append(currentSeparator)
				.append(recipient.nameOrNumber());
			
			currentSeparator = separator;
		}
		
		return result.toString();
	}


	/**
	 * Each recipient's formatted text gets whole-length Annotation spans for whichever of contact
	 * id, recipient id, name and number are present. Only -1 counts as absent for the ids, so
	 * contact id 0 is still annotated.
	 */
	public final CharSequence toSpannedText() {
		
		SpannableStringBuilder result = new SpannableStringBuilder();
		
		String currentSeparator = "";
		for (Recipient recipient : this) {
			result.append(currentSeparator);
				
			SpannableString spannableRecipient = new SpannableString(RecipientAutoCompleteAdapter.formatRecipient(recipient.name, recipient.number));
			
			final int spanLength = spannableRecipient.length();
			if (spanLength != 0) {
				if (recipient.contactId != -1)
					spannableRecipient.setSpan(new android.text.Annotation("id", "" + recipient.contactId), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (recipient.recipientId != -1)
					spannableRecipient.setSpan(new android.text.Annotation("recipientId", "" + recipient.recipientId), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (recipient.name != null)
					spannableRecipient.setSpan(new android.text.Annotation("name", recipient.name), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (recipient.number != null)
					spannableRecipient.setSpan(new android.text.Annotation("number", recipient.number), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			result.append(spannableRecipient);
			
			currentSeparator = ", ";
		}
		return result;
	}


	/**
	 * The set drops duplicates, while getNumberList keeps them and keeps the list order.
	 */
	public final Set<String> getNumbers() {
		HashSet<String> result = new HashSet<String>();
		for (Recipient recipient : this) {
			result.add(recipient.numberOrName());
		}
		return result;
	}


	public final List<String> getNumberList() {
		ArrayList<String> result = new ArrayList<String>();
		for (Recipient recipient : this) {
			result.add(recipient.numberOrName());
		}
		return result;
	}	
	
	
	/**
	 * Queries the conversation with this thread id for its space-separated recipient ids and
	 * builds the list from them. Returns null when the cursor is null or does not hold exactly one
	 * row.
	 */
	@TargetApi(19)
	public static RecipientList fromConversation(long threadId, Context context) {
		RecipientList recipientList = null;
		
		String[] projection = new String[] { Telephony.Threads.RECIPIENT_IDS };
		Uri.Builder dummyUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon();
		dummyUri.appendQueryParameter("simple", "true");
    		
		Cursor cursor = context.getContentResolver().query(dummyUri.build(), projection, BaseColumns._ID + "=" + threadId, null, null);
		if (cursor == null)
			return null;
		
		try {
			if (cursor.getCount() != 1)
				return null;
			
			if (!cursor.moveToFirst())
				return null;
			
			String fullRecipients = cursor.getString(0);
	    			// The application context must be TorneNix, because its SMS index serves as
	    			// the contact cache here.
	    			recipientList = new RecipientList(fullRecipients, ((TorneNix) context.getApplicationContext()).smsIndex);
	    	}
	    	finally {
	    		cursor.close();
	    	}
	    	
	    	return recipientList;
	}	
	
	
	/**
	 * Ids are joined by single spaces, the format the id-string constructor parses; unknown ids
	 * appear as -1.
	 */
	public final String getRecipientIds() {
		boolean first = true;
		StringBuilder separatedIds = new StringBuilder(20);
		for (Recipient recipient : this) {
			if (first) {
				first = false;
			} else {
				separatedIds.append(" ");
			}
			separatedIds.append(recipient.recipientId);
		}
		return separatedIds.toString();
	}	
	


	/**
	 * contactId is not written, so a list rebuilt from this JSON has contact id 0 for every
	 * recipient.
	 */
	public final JSONArray toJson() throws JSONException {
		ArrayList<JSONObject> jsonMessages = new ArrayList<JSONObject>();
		for (Recipient recipient : this) {
    			JSONObject jsonRecipient = new JSONObject();
    			
			jsonRecipient.put("id", recipient.recipientId);
			jsonRecipient.put("name", recipient.name);
			jsonRecipient.put("number", recipient.number);

			jsonMessages.add(jsonRecipient);
		}
		
		return new JSONArray(jsonMessages);
	}


	/**
	 * Recipients with no positive contact id are always added, so duplicates among them are not
	 * detected.
	 */
	public final void addMissing(RecipientList otherRecipients) {
		for (Recipient recipient : otherRecipients) {
			if (recipient.contactId <= 0 || !containsContactId(recipient.contactId))
				addRecipient(recipient);
		}
	}


	/**
	 * True when the joined id string contains "-1", which any recipient still holding the unknown
	 * id produces.
	 */
	public final boolean hasUnsavedRecipient() {
		String idString = getRecipientIds();
		return idString.contains("-1");
	}
}
