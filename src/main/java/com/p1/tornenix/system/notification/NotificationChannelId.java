package com.p1.tornenix.system.notification;

import android.annotation.TargetApi;
import android.os.Build;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;

/**
 * The ids that we use for notification channels.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class NotificationChannelId {
    /** The name; equals() and hashCode() only look at this */
    public String name;
    /** The namespace, stored first in the key */
    private String namespace;
    /** The variant number, stored last in the key */ 
    private String variant;
    
    /**
     * Keys have the form namespace|name|variant; see toKey() and parse().
     */
    private NotificationChannelId(String namespace, String name, String variant) {
        this.namespace = namespace;
        this.name = name;
        this.variant = variant;
    }
    
    /**
     * Create a channel id with the next variant number.
     * @param name Raw name, typically an address.
     * @param namespace The namespace of the channel.
     */
    public static NotificationChannelId create(String name, String namespace) {
        // Each call consumes a new sequence number from the prefs, so two calls with the same
        // arguments give different keys.
        return new NotificationChannelId(namespace, name, "" + ChompPrefs.nextNotificationChannelSequenceId(TorneNix.getInstance()));
    }
    
    /**
     * Create a new id with the same name and namespace as the supplied one and the next variant number.
     */
    static NotificationChannelId copy(NotificationChannelId toCopy) {
        // The copy's key differs from the original in its variant only. Name and namespace taken
        // from a parsed key are already sanitised.
        return create(toCopy.name, toCopy.namespace);
    }
    
    /**
     * Create the channel id from a name and a namespace with the fixed variant "1".
     * @param name Raw name, typically an address.
     * @param namespace The namespace of the channel.
     */
    static NotificationChannelId createDefault(String name, String namespace) {
        return new NotificationChannelId(namespace, name, "1");
    }
    
    /**
     * Convert the channel id to a single string.
     * Pipe character separated.  Pipes in strings are sanitised out, and the strings limited to 60 characters.
     */
    final String toKey() {
        // String.split drops trailing empty strings, so "ns|name|" would parse into two parts and
        // be rejected. Writing "0" keeps three parts.
        String variantOut = variant.equals("") ? "0" : variant;

        // Example: namespace "ns", name "a|b", variant "3" gives "ns|a b|3". The original name
        // does not come back from parse().
        return sanitize(namespace) + "|" + sanitize(name) + "|" + variantOut;
    }
    
    /**
     * Create a channel id from a contact's normalized number and name.
     */
    static NotificationChannelId fromHolder(ContactInfo holder) {
        // The number becomes the name, and the contact name becomes the namespace.
        return create(holder.normalizedNumber, holder.name);
    }

    /**
     * Ids that differ only in namespace or variant are equal; hashCode() must keep using name
     * alone.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (getClass() != obj.getClass())) return false;
        NotificationChannelId other = (NotificationChannelId)obj;
        return name.equals(other.name);
    }
    
    @Override
    public final int hashCode() {
        return name.hashCode();
    }
    
    /**
     * Construct a NotificationChannelId from a string that was saved with toKey()
     */
    public static NotificationChannelId parse(String key) {
        if (key == null) {
            throw new NullPointerException("Channel ID is null");
        }

        // The pipe is escaped because "|" alone is regex alternation.
        String[] arr = key.split("\\|");

        if (arr == null || arr.length != 3) {
            throw new IllegalArgumentException("Channel ID is invalid '" + key + "'");
        }
        else {
            return new NotificationChannelId(arr[0], arr[1], arr[2]);
        }
    }

    /**
     * Fix any pipes up and limit the length to 60 characters
     */
    private static String sanitize(String input) {
        String output = input.replace("|", " ");
        return (output.length() > 60) ? output.substring(0, 60) : output;
    }
}
