/*
 * Extends a cursor with extra named columns whose values come from an in-memory table instead of
 * the wrapped cursor. Extra columns are numbered after the real ones. An index below the wrapped
 * cursor's column count goes to the cursor; any other index goes through getExtraValue, which
 * picks the row by the current cursor position and the column by its offset past the real columns.
 */
package com.tornenix.util;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A CursorWrapper which adds extra columns that are not present in the raw 
 * table.
 * <p>
 * You can add any number of extra columns.  Values of the extra columns are 
 * read via the standard {@link Cursor} methods : getString, getInt, getLong 
 * etc.
 * <p>
 * If the supplied Cursor already has a column with the same name as one of 
 * the given extra columns, the supplied Cursor's column is returned.
 */
public final class ExtraColumnCursor extends CursorWrapper
{
  private final String[] extraColumnNames;

  /**
   * Indexed as [row position][extra column]. It needs a row for every position the cursor reaches
   * and an entry for every extra column name; otherwise access throws
   * ArrayIndexOutOfBoundsException.
   */
  private final Object[][] extraValues;

  /**
   * The same cursor that is passed to super, kept here to read the real column count and values
   * directly.
   */
  private Cursor cursor;

  public ExtraColumnCursor(final Cursor cursor, final String[] extraColumnNames, final Object[][] extraValues)
  {
    super(cursor);
    this.extraColumnNames = extraColumnNames;
    this.extraValues = extraValues;
    this.cursor = cursor;
  }

  @Override
  public final int getColumnCount()
  {
    return cursor.getColumnCount() + extraColumnNames.length;
  }

  @Override
  public final int getColumnIndex(final String columnName)
  {
    try
    {
      return getColumnIndexOrThrow(columnName);
    }
    catch (final IllegalArgumentException e)
    {
      return -1;
    }
  }

  @Override
  public final int getColumnIndexOrThrow(final String columnName) throws IllegalArgumentException
  {
    int columnIndex = cursor.getColumnIndex(columnName);
    if (columnIndex == -1)
    {
      final int extraColumnIndex = Util.indexOfObject(columnName, extraColumnNames);
      if (extraColumnIndex == -1)
      {
        columnIndex = -1;
      }
      else
      {
        // Example: with 3 real columns and extras {"a", "b"}, the name "b" maps to index 3 + 1 =
        // 4.
        columnIndex = cursor.getColumnCount() + extraColumnIndex;
      }
    }

    return columnIndex;
  }

  @Override
  public final String[] getColumnNames()
  {
    // Real names come first and extras after them, matching the index numbering that the getters
    // use.
    final String[] cursorColumnNames = new String[cursor.getColumnCount() + extraColumnNames.length];
    System.arraycopy(cursor.getColumnNames(), 0, cursorColumnNames, 0, cursor.getColumnCount());
    System.arraycopy(extraColumnNames, 0, cursorColumnNames, cursor.getColumnCount(), extraColumnNames.length);

    return cursorColumnNames;
  }

  @Override
  public final String getColumnName(final int columnIndex)
  {
    if (columnIndex < cursor.getColumnCount())
    {
      return cursor.getColumnName(columnIndex);
    }
    else
    {
      return extraColumnNames[columnIndex - cursor.getColumnCount()];
    }
  }

  @Override
  public final float getFloat(final int columnIndex)
  {
    if (columnIndex < cursor.getColumnCount())
    {
      return cursor.getFloat(columnIndex);
    }
    else
    {
      // The stored object is unboxed by a cast, so it must be exactly the matching wrapper type. A
      // null value, or an Integer read as a float, throws.
      return (Float)getExtraValue(columnIndex);
    }
  }

  @Override
  public final int getInt(final int columnIndex)
  {
    if (columnIndex < cursor.getColumnCount())
    {
      return cursor.getInt(columnIndex);
    }
    else
    {
      return (Integer)getExtraValue(columnIndex);
    }
  }

  @Override
  public final long getLong(final int columnIndex)
  {
    if (columnIndex < cursor.getColumnCount())
    {
      return cursor.getLong(columnIndex);
    }
    else
    {
      return (Long)getExtraValue(columnIndex);
    }
  }

  @Override
  public final short getShort(final int columnIndex)
  {
    if (columnIndex < cursor.getColumnCount())
    {
      return cursor.getShort(columnIndex);
    }
    else
    {
      return (Short)getExtraValue(columnIndex);
    }
  }

  @Override
  public final String getString(final int columnIndex)
  {
    if (columnIndex < cursor.getColumnCount())
    {
      return cursor.getString(columnIndex);
    }
    else
    {
      return (String)getExtraValue(columnIndex);
    }
  }

  @Override
  public final boolean isNull(final int columnIndex)
  {
    if (columnIndex < cursor.getColumnCount())
    {
      return cursor.isNull(columnIndex);
    }
    else
    {
      return getExtraValue(columnIndex) == null;
    }
  }

  @Override
  public final int getType(final int columnIndex)
  {
    int type = Cursor.FIELD_TYPE_NULL;
    if (columnIndex < cursor.getColumnCount())
    {
      type = cursor.getType(columnIndex);
    }
    else
    {
      // The type is derived from the stored object's class. A null value, or any class not tested
      // here, reports FIELD_TYPE_NULL.
      final Object value = getExtraValue(columnIndex);
      if (value != null)
      {
        if (value instanceof String)
        {
          type = Cursor.FIELD_TYPE_STRING;
        }
        else if (value instanceof Integer || value instanceof Long)
        {
          type = Cursor.FIELD_TYPE_INTEGER;
        }
        else if (value instanceof Float || value instanceof Double)
        {
          type = Cursor.FIELD_TYPE_FLOAT;
        }
        else if (value instanceof byte[])
        {
          type = Cursor.FIELD_TYPE_FLOAT;
        }
      }
    }
    return type;
  }

  @SuppressWarnings("unchecked")
  private <T> T getExtraValue(final int columnIndex)
  {
    // Uses the wrapped cursor's current position, so reads follow its moves. With 3 real columns,
    // index 4 at position 2 reads extraValues[2][1].
    return (T)extraValues[getPosition()][columnIndex - cursor.getColumnCount()];
  }
}
