/*
 * Holds one contact, or a bare number, for caching and display. compareTo orders by name, then by
 * normalizedNumber. equals and hashCode use name, normalizedNumber and label, so contactId,
 * number, personId and pinned do not affect equality. Two contacts that differ only in label
 * therefore compare as 0 but are not equal.
 */
package com.tornenix;

import java.io.Serializable;

public final class ContactInfo implements Serializable, Comparable
{
    public long contactId;
    public String name;
    public String number;
    public String normalizedNumber;
    public String personId;
    public String label;
    public boolean pinned = false;

    public ContactInfo(long contactId, String name, String number, String normalizedNumber, String personId, String label, boolean pinned)
    {
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.normalizedNumber = normalizedNumber;
        this.personId = personId;
        this.label = label;
        this.pinned = pinned;
    }
    
    /**
     * Used when no contact matches: the address fills name, number and normalizedNumber, with
     * contactId -1 and personId "-1".
     */
    public ContactInfo(String address)
    {
        this(-1, address, address, address, "-1", null, false);
    }

    public ContactInfo(String normalizedNumber, String name)
    {
        this(-1, name, normalizedNumber, normalizedNumber, "-1", null, false);
    }

    @Override
    public final int compareTo(Object another)
    {
        // A non-ContactInfo argument throws ClassCastException, because the raw Comparable allows
        // any Object.
        ContactInfo that = (ContactInfo) another;
        // Orders by name, then by normalizedNumber; null values sort first.
        int result = compareNullable(name, that.name);
        if (result == 0)
            result = compareNullable(normalizedNumber, that.normalizedNumber);
        return result;
    }

    /**
     * A null value sorts before any string: compareNullable(null, "A") is -1, and two nulls give
     * 0.
     */
    private static int compareNullable(String a, String b)
    {
        if (a == null)
            return b == null ? 0 : -1;
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public final boolean equals(Object another)
    {
        if (this == another)
            return true;
        if (another == null || getClass() != another.getClass())
            return false;
        ContactInfo that = (ContactInfo) another;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (normalizedNumber != null ? !normalizedNumber.equals(that.normalizedNumber) : that.normalizedNumber != null)
            return false;
        if (label != null ? !label.equals(that.label) : that.label != null)
            return false;
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Combines the same three fields as equals, so equal objects always hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (normalizedNumber != null ? normalizedNumber.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString()
    {
        return "ContactInfo: id: " + contactId + ", name: " + name + ", number: " + number + " (normalized: " + normalizedNumber + "), personId: " + personId;
    }
}
