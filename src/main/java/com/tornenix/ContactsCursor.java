package com.tornenix;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Wraps another Cursor and reads its address and display name columns
 * through a row reader.
 */
public final class ContactsCursor extends CursorWrapper
{
    public ContactsAccessor.ContactRowReader mapper;

    /**
     * The mapper decides which columns hold the number, name, label and row id.
     */
    public ContactsCursor(Cursor cursor, ContactsAccessor.ContactRowReader mapper)
    {
        super(cursor);
        this.mapper = mapper;
    }

    /**
     * Returns the address (phone number) of the row the cursor is currently on.
     */
    public final String getAddress()
    {
        return mapper.readNumber(this);
    }

    /**
     * Returns the display name of the row the cursor is currently on.
     */
    public final String getDisplayName()
    {
        return mapper.readLabel(this);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        // Closes the wrapped cursor if the caller never did.
        close();
        super.finalize();
    }
}
