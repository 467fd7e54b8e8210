/*
 * Replaces accented Latin letters and Greek letters in a string with plain letters, one character
 * at a time, using a lookup table that all instances share. removeAccents fetches the table
 * through getCharMap, which builds it on first use under the class lock and returns the same table
 * on later calls. Each input char is looked up: on a hit the mapped value is appended, and on a
 * miss the char is copied unchanged, so the output keeps the input's order. Values are typed as
 * Object so that a char can map either to a single Character or to a multi-letter String.
 */
package com.tornenix.util;

import java.util.Hashtable;

public class AccentRemover
{
  /**
   * Lazily built table from source char to replacement, where each value is a Character or a
   * String; it stays null until the first getCharMap call, and only getCharMap assigns it.
   */
  private static Hashtable<Character, Object> charMap;

  /**
   * A null string throws NullPointerException at the first length call, and an empty string yields
   * an empty result. Input is read one UTF-16 char at a time, so a surrogate pair passes through
   * unchanged as two chars, because no key in the table is a surrogate.
   */
  public final String removeAccents(final String string)
  {
    final Hashtable<Character, Object> charMap = getCharMap();

    // The input length is only the starting capacity. A String replacement such as "Dj" makes the
    // output longer: a 3-char input containing that key yields 4 chars.
    final StringBuilder sb = new StringBuilder(string.length());
    for (int i = 0, len = string.length(); i < len; i++)
    {
      final char c = string.charAt(i);
      // The char is autoboxed to a Character key. A null result can only mean there is no entry,
      // because Hashtable rejects null values.
      final Object replacement = charMap.get(c);
      if (replacement == null)
      {
        sb.append(c);
      }
      else
      {
        // append(Object) writes String.valueOf of the value, so Character and String replacements
        // both work without a cast.
        sb.append(replacement);
      }
    }
    return sb.toString();
  }

  /**
   * Holds the class lock for the whole check-and-build, so concurrent first callers all get one
   * fully filled table. Every later call still takes the lock, but it only returns the stored
   * reference.
   */
  private static Hashtable<Character, Object> getCharMap()
  {
    synchronized (AccentRemover.class)
    {
      if (charMap == null)
      {
        // The table is filled in a local variable and stored in charMap only after the last put,
        // so no caller ever receives a half-built table.
        final Hashtable<Character, Object> map = new Hashtable<Character, Object>(167);

        //
        // Latin replacement characters
        //
        map.put('\u00c0', 'A');
        map.put('\u00c1', 'A');
        map.put('\u00c2', 'A');
        map.put('\u00c3', 'A');
        map.put('\u0102', 'A');
        map.put('\u00c7', 'C');
        map.put('\u00c8', 'E');
        map.put('\u00ca', 'E');
        map.put('\u00cb', 'E');
        map.put('\u00cc', 'I');
        map.put('\u00cd', 'I');
        map.put('\u00ce', 'I');
        map.put('\u00cf', 'I');
        map.put('\u00d0', 'D');
        map.put('\u00d2', 'O');
        map.put('\u00d3', 'O');
        map.put('\u00d4', 'O');
        map.put('\u00d5', 'O');
        map.put('\u00d9', 'U');
        map.put('\u011f', 'g');
        map.put('\u00da', 'U');
        map.put('\u00db', 'U');
        map.put('\u00dc', 'U');
        map.put('\u0130', 'I');
        map.put('\u0131', 'i');
        map.put('\u00dd', 'Y');
        map.put('\u015f', 's');
        map.put('\u015e', 'S');
        map.put('\u00e1', 'a');
        map.put('\u00e2', 'a');
        map.put('\u00e3', 'a');
        map.put('\u0103', 'a');
        map.put('\u00e7', 'c');
        map.put('\u00c9', 'E');
        map.put('\u00e9', 'e');
        map.put('\u00ea', 'e');
        map.put('\u00eb', 'e');
        map.put('\u00ed', 'i');
        map.put('\u00ee', 'i');
        map.put('\u00ef', 'i');
        map.put('\u00f3', 'o');
        map.put('\u00f4', 'o');
        map.put('\u00f5', 'o');
        map.put('\u00fa', 'u');
        map.put('\u00fb', 'u');
        map.put('\u00fc', 'u');
        map.put('\u016e', 'U');
        map.put('\u016f', 'u');
        map.put('\u00fd', 'y');
        map.put('\u00ff', 'y');
        map.put('\u0104', 'A');
        map.put('\u0105', 'a');
        map.put('\u0106', 'C');
        map.put('\u0107', 'c');
        map.put('\u010c', 'C');
        map.put('\u010d', 'c');
        map.put('\u010e', 'D');
        map.put('\u010f', 'd');
        map.put('\u0110', "Dj");
        map.put('\u0111', "dj");
        map.put('\u0118', 'E');
        map.put('\u0119', 'e');
        map.put('\u011a', 'E');
        map.put('\u011b', 'e');
        map.put('\u013d', 'L');
        map.put('\u013e', 'l');
        map.put('\u0141', 'L');
        map.put('\u0142', 'l');
        map.put('\u0143', 'N');
        map.put('\u0144', 'n');
        map.put('\u0147', 'N');
        map.put('\u0148', 'n');
        map.put('\u0154', 'R');
        map.put('\u0155', 'r');
        map.put('\u0158', 'R');
        map.put('\u0159', 'r');
        map.put('\u015a', 'S');
        map.put('\u015b', 's');
        map.put('\u0160', 'S');
        map.put('\u0218', 'S');
        // A key that is put a second time, like this one, overwrites its earlier entry with the
        // same value, so the mapping does not change.
        map.put('\u015e', 'S');
        map.put('\u0161', 's');
        map.put('\u0219', 's');
        map.put('\u015f', 's');
        map.put('\u0164', 'T');
        map.put('\u0162', 'T');
        map.put('\u0165', 't');
        map.put('\u0163', 't');
        map.put('\u0178', 'Y');
        map.put('\u0179', 'Z');
        map.put('\u017a', 'z');
        map.put('\u017b', 'Z');
        map.put('\u017c', 'z');
        map.put('\u017d', 'Z');
        map.put('\u017e', 'z');
        map.put('\u01d9', 'U');

        //
        // Greek capitals translated to English
        //
        map.put('\u0386', 'A');
        map.put('\u0388', 'E');
        map.put('\u0389', 'H');
        map.put('\u038a', 'I');
        map.put('\u038c', 'O');
        map.put('\u038e', 'Y');
        map.put('\u038f', '\u03a9');

        // Greek capitals
        map.put('\u0391', 'A');
        map.put('\u0392', 'B');
        // Greek letters with no Latin look-alike map to themselves here, and their lowercase forms
        // below map to these capitals, so such letters come out as uppercase Greek.
        map.put('\u0393', '\u0393');
        map.put('\u0394', '\u0394');
        map.put('\u0395', 'E');
        map.put('\u0396', 'Z');
        map.put('\u0397', 'H');
        map.put('\u0398', '\u0398');
        map.put('\u0399', 'I');
        map.put('\u039a', 'K');
        map.put('\u039b', '\u039b');
        map.put('\u013a', 'l');
        map.put('\u039c', 'M');
        map.put('\u039d', 'N');
        map.put('\u039e', '\u039e');
        map.put('\u039f', 'O');
        map.put('\u03a0', '\u03a0');
        map.put('\u03a1', 'P');
        map.put('\u03a3', '\u03a3');
        map.put('\u03a4', 'T');
        map.put('\u03a5', 'Y');
        map.put('\u03a6', '\u03a6');
        map.put('\u03a7', 'X');
        map.put('\u03a8', '\u03a8');
        map.put('\u03a9', '\u03a9');

        // With diacritics
        map.put('\u03ac', 'A');
        map.put('\u03ad', 'E');
        map.put('\u03ae', 'H');
        map.put('\u03af', 'I');

        // Small greek letters translated to capitals
        map.put('\u03b1', 'A');
        map.put('\u03b2', 'B');
        map.put('\u03b3', '\u0393');
        map.put('\u03b4', '\u0394');
        map.put('\u03b5', 'E');
        map.put('\u03b6', 'Z');
        map.put('\u03b7', 'H');
        map.put('\u03b8', '\u0398');
        map.put('\u03b9', 'I');
        map.put('\u03ba', 'K');
        map.put('\u03bb', '\u039b');
        map.put('\u03bc', 'M');
        map.put('\u03bd', 'N');
        map.put('\u03be', '\u039e');
        map.put('\u03bf', 'O');
        map.put('\u03c0', '\u03a0');
        map.put('\u03c1', 'P');
        map.put('\u03c2', '\u03a3');
        map.put('\u03c3', '\u03a3');
        map.put('\u03c4', 'T');
        map.put('\u03c5', 'Y');
        map.put('\u03c6', '\u03a6');
        map.put('\u03c7', 'X');
        map.put('\u03c8', '\u03a8');
        map.put('\u03c9', '\u03a9');

        // With diacritics
        map.put('\u03cc', 'O');
        map.put('\u03cd', 'Y');
        map.put('\u03ce', '\u03a9');

        //
        // More Latin letters
        //
        map.put('\u021b', 't');
        map.put('\u021a', 'T');
        map.put('\u0150', 'O');
        map.put('\u0151', 'o');
        map.put('\u0170', 'U');
        map.put('\u0171', 'u');

        //
        // Turkey specials
        //
        map.put('\u00d6', 'O');
        map.put('\u00f6', 'o');
        map.put('\u011e', 'G');
        charMap = map;
      }

      // Returned while the lock is still held. No code in this class puts into the table after it
      // has been assigned.
      return charMap;
    }
  }
}
