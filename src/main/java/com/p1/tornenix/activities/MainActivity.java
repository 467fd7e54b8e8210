/*
 * Entry activity built on the conversation list that turns incoming intents into intents for the
 * matching screen. Static factories build the notification, failed-message, default and
 * conversation intents that later arrive here. routeIntent starts by checking setup: unless the
 * initial screen flag is set, the app is the default SMS app and its permissions are granted, it
 * opens InitialActivity and finishes. Otherwise it dispatches on the action: send and view actions
 * are copied into Conversation intents with thread or address data, and notification actions query
 * the telephony provider for one relevant conversation, falling back to the top of the list.
 * launchIfNotSelf does not start an intent aimed at this same class.
 */
package com.p1.tornenix.activities;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.CanonicalAddressCache;
import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.p1.tornenix.sms.SmsHeader;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.system.TrackballLight;

import java.util.HashSet;

/**
 * The main Activity. It shows the conversation list and routes incoming Intents to the screen
 * that matches them.
 */
@SuppressLint("NewApi")
public class MainActivity extends ConversationList {
	/**
	 * The action string is what routeIntent matches; FLAG_ACTIVITY_NEW_TASK allows starting from a
	 * context that is not an activity, such as a notification.
	 */
	public static Intent createNotificationIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("com.p1.tornenix.ACTION_NOTIFICATION");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent createFailedMessageIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("com.p1.tornenix.ACTION_FAILED_MESSAGE_NOTIFICATION");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent createDefaultIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Creates an intent that displays the conversation with the given thread id, optionally with
	 * initial text for the message body.
	 */
	public static Intent createConversationIntent(Context context, long threadId, CharSequence initialText) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setData(SmsMessages.getConversationUri(threadId));
		intent.setAction(Intent.ACTION_VIEW);
		// The sms_body extra is added only when initial text is given, so a null leaves the
		// message body unset.
		if (initialText != null)
			intent.putExtra("sms_body", initialText);
		// The flags are ORed into whatever the intent already carries, so no existing flag is
		// lost.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Routing runs only on a fresh start; a recreated instance would otherwise launch its
		// target screen a second time.
		if (savedInstanceState == null)
			routeIntent(getIntent());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		{
			Object[] logArgs = { this, intent };
		}
		// Intents marked as coming from the conversation screen go to the list's own handling
		// instead of being routed again.
		if (intent.getBooleanExtra("fromConversationScreen", false))
			super.onNewIntent(intent);
		else
			routeIntent(intent);
	}

	private void launchIfNotSelf(Intent target) {
		{
			Object[] logArgs = { this, target };
		}
		// The check compares this activity's class name with the target component's class name; an
		// intent with no component is always started.
		boolean weAreTarget = target != null && target.getComponent() != null && target.getComponent().getClass() != null
				&& this.getClass().getName().equals(target.getComponent().getClassName());
		if (!weAreTarget) {
			{
				Object[] logArgs = { this, target };
			}
			startActivity(target);
		}
	}

	/**
	 * Finds the single conversation that has unread messages needing a notification. Conversations
	 * with a single blacklisted recipient are skipped, as are messages with a parsable header.
	 * 
	 * @return <code>null</code> if there is no such conversation or more than one, else the thread
	 *         id of that conversation.
	 */
	private Long buildRecipientFilter() {
		// Stays null until a qualifying thread is found; a second qualifying thread makes the
		// method return null at once.
		Long result = null;
		Uri.Builder uriBuilder = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon();
		uriBuilder.appendQueryParameter("simple", "true");
		HashSet<String> blacklistedNumbersNormalised = ChompPrefs.getBlacklistedNumbersNormalised(this);
		// Only conversations with unread messages are returned by this query.
		Cursor threadsCursor = getContentResolver().query(uriBuilder.build(), null, "read = 0", null, null);
		if (threadsCursor != null)
			try {
				while (threadsCursor.moveToNext()) {
					long currentThreadId = threadsCursor.getLong(threadsCursor.getColumnIndexOrThrow("_id"));
					String recipientIds = threadsCursor.getString(threadsCursor.getColumnIndexOrThrow("recipient_ids"));
					// A recipient_ids value with no space after trimming names a single recipient;
					// for example "12" is checked against the blacklist, while a group such as "12
					// 15" never is.
					if (recipientIds != null && recipientIds.trim().indexOf(' ') == -1) {
						String number = CanonicalAddressCache.getInstance().findListener(recipientIds);
						if (ChompPrefs.isNumberInCollection(blacklistedNumbersNormalised, number))
							continue;
					}
					// For each thread, the unread message bodies are read from the conversation
					// URI with the thread id appended.
					Cursor messagesCursor = getContentResolver().query(ContentUris.withAppendedId(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, currentThreadId),
							new String[] { "body" }, "read = 0", null, null);
					if (messagesCursor == null)
						continue;
					try {
						boolean found = false;
						while (messagesCursor.moveToNext()) {
							String body = messagesCursor.getString(messagesCursor.getColumnIndexOrThrow("body"));
							// A thread qualifies only if at least one unread body has no header
							// that SmsHeader.parse can read; a thread whose unread bodies all
							// parse is skipped.
							if (SmsHeader.parse(body) == null) {
								found = true;
								break;
							}
						}
						if (!found)
							continue;
						// Two qualifying threads mean no single target, so null is returned; the
						// finally blocks still close both cursors.
						if (result != null)
							return null;
						result = currentThreadId;
					} finally {
						messagesCursor.close();
					}
				}
			} finally {
				threadsCursor.close();
			}
		return result;
	}

	/**
	 * Finds the single conversation that has a failed message.
	 * 
	 * @return thread id of that conversation, -1 if none or more than one.
	 */
	private long initNoNotificationChecker() {
		Uri.Builder uriBuilder = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon();
		uriBuilder.appendQueryParameter("simple", "true");
		// Only threads with a non-zero error flag are returned.
		Cursor threadsCursor = getContentResolver().query(uriBuilder.build(), new String[] { "_id" }, "error !=  0", null, null);
		long result = -1;
		if (threadsCursor != null)
			try {
				while (threadsCursor.moveToNext()) {
					// Reaching a second row resets the result and stops; rows 7 then 9 give -1,
					// while a single row 7 gives 7.
					if (result != -1) {
						result = -1;
						break;
					}
					result = threadsCursor.getLong(0);
				}
			} finally {
				threadsCursor.close();
			}
		return result;
	}

	private static void copyThreadData(Intent src, Intent dest) {
		long l = src.getLongExtra("thread_id", -1);
		if (src.getData() != null && src.getDataString().equals("sms://") && l != -1) {
			Uri.Builder builder = SmsMessages.threadIdUri.buildUpon();
			ContentUris.appendId(builder, l);
			dest.setData(builder.build());
		} else if (src.getExtras() != null && src.getStringExtra("address") != null) {
			String address = src.getStringExtra("address");
			if (address.contains(";")) {
				address = address.replace(';', ',');
			}
			Uri uri = Uri.parse("sms://" + address);
			dest.setData(uri);
		}
	}

	private void routeIntent(Intent intent) {
		final String action = intent.getAction();
		// All four conditions must hold to dispatch; if any one fails, the else branch sends the
		// user to InitialActivity.
		if (ChompPrefs.isInitialScreen(this) && SmsMessages.isDefaultSmsApp(TorneNix.getInstance())
				&& TorneNix.getInstance().hasAllPermissions() && !TorneNix.getInstance().needsPhonePermission()) {
			if (Intent.ACTION_SENDTO.equals(action)) {
				Intent compose = Conversation.createComposeIntent(this);
				if (intent.getExtras() != null)
					compose.putExtras(intent.getExtras());
				// The original data is copied first, and copyThreadData may then replace it with a
				// thread URI or an address URI.
				compose.setData(intent.getData());
				copyThreadData(intent, compose);
				launchIfNotSelf(compose);
			} else if (Intent.ACTION_VIEW.equals(action)) {
				Intent view = Conversation.createViewIntent(this, intent.getData());
				if (intent.getExtras() != null)
					view.putExtras(intent.getExtras());
				copyThreadData(intent, view);
				launchIfNotSelf(view);
			} else if (Intent.ACTION_SEND.equals(action)) {
				Intent send = Conversation.createSendIntent(this, intent.getData());
				// The MIME type is carried over so the send screen knows what kind of content was
				// shared.
				send.setType(intent.getType());
				if (intent.getExtras() != null)
					send.putExtras(intent.getExtras());
				copyThreadData(intent, send);
				launchIfNotSelf(send);
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
				Intent send = Conversation.createSendMultipleIntent(this, intent.getData());
				send.setType(intent.getType());
				if (intent.getExtras() != null)
					send.putExtras(intent.getExtras());
				copyThreadData(intent, send);
				launchIfNotSelf(send);
			} else if ("com.p1.tornenix.RECEIVED_CREDITS".equals(action)) {
				launchIfNotSelf(createGoToTopIntent(this));
			} else if ("com.p1.tornenix.ACTION_NOTIFICATION".equals(action)) {
				// The trackball light is set to its default before the provider is queried.
				TrackballLight.applyDefault(this);
				Long unreadThreadId = buildRecipientFilter();
				// null means zero or several unread conversations, so the list's top is shown
				// instead of one thread.
				if (unreadThreadId == null)
					launchIfNotSelf(createGoToTopIntent(this));
				else
					launchIfNotSelf(Conversation.createThreadIntent(this, unreadThreadId.longValue()));
			} else if ("com.p1.tornenix.ACTION_FAILED_MESSAGE_NOTIFICATION".equals(action)) {
				TrackballLight.applyDefault(this);
				long result = initNoNotificationChecker();
				// -1 means zero or several failed conversations, so the list is shown instead of
				// one thread.
				if (result == -1)
					launchIfNotSelf(createGoToTopIntent(this));
				else
					launchIfNotSelf(Conversation.createThreadIntent(this, result));
			} else {
				Intent goToTop = createGoToTopIntent(this);
				// The fromConversationScreen flag is forwarded so that the next onNewIntent hands
				// it to the list instead of routing it again.
				goToTop.putExtra("fromConversationScreen", intent.getBooleanExtra("fromConversationScreen", false));
				launchIfNotSelf(goToTop);
			}
		} else {
			Class<?> nextActivP = InitialActivity.class;
			launchIfNotSelf(new Intent(this, nextActivP));
			// Finishing keeps MainActivity from staying behind InitialActivity in the task.
			finish();
		}
	}
}
