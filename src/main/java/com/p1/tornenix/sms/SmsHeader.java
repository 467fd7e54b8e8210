/*
 * Turns a text holding one bracketed, comma-separated record into an SmsHeader whose public fields
 * hold the record's six parts; parse returns null for any text it cannot accept and never sets
 * timestamp, which stays -1.
 */
package com.p1.tornenix.sms;

import com.tornenix.system.logging.Logger2;

public final class SmsHeader {
    public String token;
    public int kind;
    public String sender;
    public String recipient;
    public String subject;
    public String body;
    public long timestamp = -1;
    
    /**
     * Parses the SMS data from a string
     * @param data data to parse
     * @return null if the data is invalid, otherwise the parse object
     */
    public static SmsHeader parse(String data) {
        /**
         * Expecting the data to be formatted like
         * "xxx <token of 20 characters,kind,sender,recipient,subject,body>"
         */
        try {
            SmsHeader t = null;
            if (data != null) {
                // Only the first "<" and the first ">" count; when ">" comes before "<", substring
                // throws and the outer catch returns null.
                int openIndex = data.indexOf("<");
                int closeIndex = data.indexOf(">");
                if (openIndex != -1 && closeIndex != -1) {
                    String dataString = data.substring(openIndex + 1, closeIndex);
                    // split drops trailing empty strings, so a record ending in an empty body such
                    // as "...,subj," yields five parts and is rejected; parts after the sixth are
                    // ignored, so a body cannot hold a comma.
                    String[] components = dataString.split(",");
                    // With fewer than six parts t stays null and null is returned.
                    if (components.length >= 6) {
                        t = new SmsHeader();
                        t.token = components[0];
                        try {
                            t.kind = Integer.parseInt(components[1]);
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        t.sender = components[2];
                        t.recipient = components[3];
                        t.subject = components[4];
                        t.body = components[5];
    
                        // The token must be exactly 20 ASCII letters or digits, e.g.
                        // "AbCdEfGhIj0123456789"; anything else gives null.
                        if (t.token.length() != 20 || !t.token.matches("^[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789]+$")) {
                            return null;
                        }
                        
                        if (t.body == null) {
                            return null;
                        }
                    }
                }
            }
            return t;
        } catch (Exception e) {
            Logger2.debug("TorneNix", e.toString(), e);
            return null;
        }
    }
}
