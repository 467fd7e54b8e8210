/*
 * Supplies contact rows for recipient entry: the query depends on typed text, showAll and
 * showRecents, each row is shown through a ContactViewHolder, and a chosen row becomes annotated
 * text. toText writes and parseRecipients reads the same name, id and number Annotation spans, so
 * recipient lists round-trip through editable text. QueryTask runs runQueryOnBackgroundThread off
 * the main thread and swaps the cursor in afterwards.
 */
package com.p1.tornenix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filterable;

import com.tornenix.TorneNix;
import com.tornenix.ContactsCache;
import com.tornenix.ContactsCursor;
import com.tornenix.ResourceIds;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.activities.ContactAtomSpan;

/**
 * Adapter that offers contacts matching typed text and turns them into annotated recipient text.
 */
public final class RecipientAutoCompleteAdapter extends MessageAdapterBase implements Filterable, Checkable2 {
    private TorneNix app;
    private Context context;

    public boolean showAll = false;
    public boolean showRecents = false;
    private boolean highlight = false;

    public RecipientAutoCompleteAdapter(Context context) {
        super(context.getApplicationContext(), ResourceIds.LayoutResources.autocomplete_contact_row, null);

        this.app = (TorneNix)context.getApplicationContext();
        this.context = context;
    }

    public RecipientAutoCompleteAdapter(Context context, int layoutResId, boolean highlight) {
        super(context, layoutResId, null);

        this.app = (TorneNix)context.getApplicationContext();
        this.context = context;

        this.highlight = true;
    }

    /**
     * Splits the text at commas into atoms, skipping spaces after each comma, and builds a
     * Recipient from each atom's Annotation spans; without a number annotation the atom's trimmed
     * text serves as both name and number. In "Ann <555>, 123" (length 14) the atoms are 0..9 and,
     * after skipping the space at 10, 11..14. With requireValidNumber an atom must hold a phone
     * number or email and equal it or end in "name <number>"; rejected atoms lose their spans in
     * the caller's Spannable.
     */
    public static RecipientList parseRecipients(Spannable spannable, boolean requireValidNumber) {
        RecipientList ret = new RecipientList();

        final int len = spannable.length();
        int startAtomIndex = 0;
        for (int i = 0; i < len + 1; i++) {
            if (i != len && spannable.charAt(i) != ',') continue;

            // An empty atom, from a leading or doubled comma, is skipped along with the spaces
            // after it; the i-- offsets the loop's increment so scanning resumes at the first
            // non-space character.
            if (i <= startAtomIndex) {
                i++;
                for ( ; i < len && spannable.charAt(i) == ' '; i++) {}
                startAtomIndex = i;
                i--;
                continue;
            }

            Annotation[] annotations = spannable.getSpans(startAtomIndex, i, Annotation.class);
            String id = getAnnotation(annotations, "id");
            String recipientId = getAnnotation(annotations, "recipientId");
            String name = getAnnotation(annotations, "name");
            String number = getAnnotation(annotations, "number");

            String address = TextUtils.substring(spannable, startAtomIndex, i);
            if (address.endsWith(", ")) address = address.substring(0, address.length() - 2);
            address = address.trim();
            if (number == null || number.length() == 0) {
                number = address;
                name = number;
            }

            long contactId = -1;
            if (id.length() > 0) contactId = Long.parseLong(id);

            Recipient toAdd = null;
            if (!requireValidNumber || (number != null && number.trim().length() != 0 && (isPhoneNumber(number) || TextHelper.isEmail(number))
                    && (address.equals(number) || (address.endsWith(name + " <" + number + ">"))))) {
                toAdd = new Recipient(contactId, name, number);
                if (recipientId != null && recipientId.length() > 0) {
                    toAdd.recipientId = Long.parseLong(recipientId);
                }
            }

            if (toAdd != null) {
                ret.addRecipient(toAdd);
            }
            else {
                // The atom stays in the text but no longer carries recipient data or the contact
                // chip span.
                Util.removeSpans(spannable, startAtomIndex, i, Annotation.class);
                Util.removeSpans(spannable, startAtomIndex, i, ContactAtomSpan.class);
            }

            /* Get rid of extra spaces. */
            for (i = i + 1; i < len && spannable.charAt(i) == ' '; i++) {}
            startAtomIndex = i;
            i--;
            continue;
        }

        return ret;
    }

    // A phone number has at least one digit and otherwise only separators, with '+' allowed only first.
    private static boolean isPhoneNumber(String number) {
        int digits = 0;
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (Character.isDigit(ch)) {
                digits++;
            } else if (" ()-./".indexOf(ch) < 0 && !(ch == '+' && i == 0)) {
                return false;
            }
        }
        // For "+1 (555) 010" seven digits are counted and true is returned; "1+2" fails on the '+'
        // at index 1.
        return digits != 0;
    }

    /**
     * Scans backwards, so among spans with the same key the last in getSpans order wins; an absent
     * key gives an empty string, not null.
     */
    private static String getAnnotation(Annotation[] annotations, String key) {
        String ret = "";
        for (int i = annotations.length - 1; i >= 0; i--) {
            Annotation a = annotations[i];
            if (a.getKey().equals(key)) {
                ret = a.getValue();
                break;
            }
        }
        return ret;
    }

    /**
     * Joins recipients with ", ", each shown as formatRecipient(name, number) and covered by name,
     * id, recipientId and number annotations; exclusive-exclusive spans do not grow over text
     * typed at their edges.
     */
    public static CharSequence toText(RecipientList recipients) {
        SpannableStringBuilder ret = new SpannableStringBuilder();
        boolean first = true;
        for (Recipient recipient : recipients) {
            if (first) {
                first = false;
            } else {
                ret.append(", ");
            }

            SpannableString displayAddress = new SpannableString(formatRecipient(recipient.nameOrNumber(), recipient.numberOrName()));
            int len = displayAddress.length();
            displayAddress.setSpan(new Annotation("name", recipient.nameOrNumber()), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayAddress.setSpan(new Annotation("id", Long.toString(recipient.contactId)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayAddress.setSpan(new Annotation("recipientId", Long.toString(recipient.recipientId)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayAddress.setSpan(new Annotation("number", recipient.numberOrName()), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ret.append(displayAddress);
        }
        return ret;
    }

    @Override
    public boolean isChecked() {
        return showAll;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Reuses the holder stored in the view's tag, creating and tagging one on first bind.
        ContactsCursor c = (ContactsCursor)cursor;
        ContactViewHolder holder = (ContactViewHolder)view.getTag();
        if (holder == null) {
            holder = new ContactViewHolder(view);
            view.setTag(holder);
        }
        holder.displayName = c.getDisplayName();
        // Updating number here makes later photo callbacks match this row's new contact rather
        // than the previous one.
        holder.number = c.getAddress();
        holder.nameLabel.setText(holder.displayName);
        holder.hintLabel.setText(c.mapper.readDisplayName(c));
        holder.numberLabel.setText(c.getAddress());
        holder.setPhoto(holder.contactCache.getPhoto(holder.number, true));
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Builds the text inserted when a row is chosen, "Name <address>" with name, id and number
        // annotations but no recipientId annotation, so parseRecipients assigns no recipientId to
        // it.
        if (cursor == null) return "";

        final ContactsCursor c = (ContactsCursor)cursor;
        final String displayName = c.getDisplayName();
        final String address = c.getAddress();
        final String id = Long.toString(c.mapper.readRowId(c));

        if (address.length() == 0) return address;

        String displayAddress = reverseName(displayName);
        SpannableString ret = new SpannableString(formatRecipient(displayAddress, address));
        int len = ret.length();
        if (!TextUtils.isEmpty(displayAddress)) {
            ret.setSpan(new Annotation("name", displayAddress), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ret.setSpan(new Annotation("name", address), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ret.setSpan(new Annotation("id", id), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ret.setSpan(new Annotation("number", address), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (highlight) {
            // When highlighting, a ContactAtomSpan covers the whole text, given the name passed
            // through TextHelper.ellipsize with 20 and the address.
            ContactAtomSpan.attachSpan(ret, context, TextHelper.ellipsize(displayAddress, 20), address, 0, len);
        }

        return ret;
    }

    /**
     * Returns the address alone when the name is null, blank or equal to it, else "name
     * <address>"; for example ("Ann", "555") gives "Ann <555>" and ("555", "555") gives "555".
     */
    public static String formatRecipient(String displayName, String displayAddress) {
        String displayText = displayName;
        if (displayText == null || displayText.trim().length() <= 0 || displayText.equals(displayAddress)) {
            displayText = displayAddress;
        }
        else {
            displayText += " <" + displayAddress + ">";
        }
        return displayText;
    }

    /**
     * Only a name containing ", " is rearranged, moving the part before the comma to the end:
     * "Smith, John" becomes "John Smith" (the space at 6 makes start 7), while "Smith, " becomes "
     * Smith".
     */
    public static String reverseName(String name) {
        String ret = name;
        if (ret != null && ret.trim().length() > 0) {
            String suffix = "";
            if (ret.contains(", ")) {
                suffix = ret.substring(0, ret.indexOf(','));
                int start = ret.indexOf(' ', ret.indexOf(',')) + 1;
                String rest = "";
                if (start != 0 && start < ret.length()) {
                    rest = ret.substring(start);
                }
                ret = rest + " " + suffix;
            }
        }
        return ret;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor = null;
        this.constraint = constraint;
        if (!TextUtils.isEmpty(constraint)) {
            ContactsCache contactsCache = app.smsIndex;
            Cursor contacts = contactsCache.accessor.queryFilter(constraint.toString(), false);
            cursor = new ContactsCursor(contacts, contactsCache.accessor.getRowReader());
        }
        else if (showAll) {
            ContactsCache contactsCache = app.smsIndex;
            Cursor contacts = contactsCache.accessor.queryAll();
            if (contacts != null) {
                cursor = new ContactsCursor(contacts, contactsCache.accessor.getRowReader());
            }
        }
        else if (showRecents) {
            cursor = app.smsIndex.getRecentContactsCursor();
        }

        return cursor;
    }

    public CharSequence constraint;
    /**
     * Runs the query on a background thread and hands the cursor to changeCursor in onPostExecute,
     * which AsyncTask runs on the main thread.
     */
    private final class QueryTask extends AsyncTask<CharSequence, Object, Cursor> {

        @Override
        protected Cursor doInBackground(CharSequence... params) {
            CharSequence constraint = params[0];
            return runQueryOnBackgroundThread(constraint);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            changeCursor(result);
        }
    }

    /**
     * Enabling recents immediately requeries with the last constraint; disabling only clears the
     * flag, so the current rows stay until the next query.
     */
    public void setShowRecents(boolean showRecents) {
        this.showRecents = showRecents;
        if (showRecents) {
            new QueryTask().execute(constraint);
        }
    }
}
