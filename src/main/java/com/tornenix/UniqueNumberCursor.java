/*
 * Wraps a phone-number cursor so that only the first row for each distinct formatted number is
 * exposed. The constructor scans the rows once and fills the inherited positions list with the
 * indexes it keeps. Numbers that format alike collapse to their earliest row.
 */
package com.tornenix;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

import com.tornenix.util.FilteredCursor;
import com.tornenix.util.PhoneNumbers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class UniqueNumberCursor extends FilteredCursor {
    public UniqueNumberCursor(Cursor cursor) {
        super(cursor);
        
        int count = cursor.getCount();
        // Both collections are sized to the row count, the most they can ever hold.
        Set<String> seenNumbers = new HashSet<String>(count);
        ArrayList<Integer> uniquePositions = new ArrayList<Integer>(count);

        final PhoneNumberContext phoneContext = new PhoneNumberContext();
        
        moveToPosition(-1);
        while (moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the wrapped cursor lacks
            // the phone NUMBER column.
            String number = cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER));
            // Keep only the first row for each formatted number.
            number = PhoneNumbers.formatNumber(number, phoneContext);
            
            if (!seenNumbers.contains(number)) {
                uniquePositions.add(getPosition());
                seenNumbers.add(number);
            }
        }
        
        // Rewinds before the kept positions are installed, so callers start before the first row.
        moveToPosition(-1);
        
        positions = uniquePositions;
    }
}
