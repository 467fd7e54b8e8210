/*
 * Lists the mms_cache column names that MmsCache.store fills, leaving out the thumbnail column,
 * and keeps the DatabaseHelper passed in.
 */
package com.p1.tornenix.provider;

public final class MmsCacheTable {
    public static final String[] COLUMNS = new String[] {
        "_id",
        "msg_id",
        "content_location",
        "message_size",
        "attachment_type",
        "sender",
        "date",
        "content_type",
        "data_uri",
        "thread_id",
        "text",
        "creation_date",
    };

    public DatabaseHelper helper;
    
    public MmsCacheTable(DatabaseHelper helper) {
        this.helper = helper;
    }
}
