/*
 * Manages message templates through the content provider and backs them up to XML. Bodies are
 * trimmed when stored, and date_used is set to now on add, update and touch. writeXml writes every
 * template with its body encoded by StringCodec and marked encoded="true", and readXml parses that
 * format and inserts each template, keeping its date-used or falling back to now. Both XML methods
 * close the stream they are given, even when they fail.
 */
package com.p1.tornenix.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;
import android.util.Xml;

import com.tornenix.util.StringCodec;
import com.tornenix.util.XmlParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class Templates implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/templates");
    
    /**
     * A plain holder whose toString returns the body, so showing the object displays only the
     * template text.
     */
    public static final class Template {
        public long id;
        public String body;
        public long dateUsed;
        public Template(long id, String body, long dateUsed) {
            this.id = id;
            this.body = body;
            this.dateUsed = dateUsed;
        }
        @Override
        public final String toString() {
            return this.body;
        }
    }

    /**
     * A new template is stamped as used now.
     */
    public static Uri addTemplate(Context context, CharSequence body) {
        return insertTemplate(context, body, System.currentTimeMillis());
    }
    
    /**
     * The body is trimmed, so "  hi \n" is stored as "hi"; a null body throws
     * NullPointerException.
     */
    private static Uri insertTemplate(Context context, CharSequence body, long dateUsed) {
        ContentValues values = new ContentValues();
        values.put("body", body.toString().trim());
        values.put("date_used", dateUsed);
        return context.getContentResolver().insert(contentUri, values);
    }
    
    /** Update the body of the template and set its date used to now. */
    public static int updateTemplate(Context context, long id, CharSequence body) {
        ContentValues values = new ContentValues();
        values.put("body", body.toString().trim());
        values.put("date_used", System.currentTimeMillis());
        // Returns the number of rows updated, 0 when no template has this id.
        return context.getContentResolver().update(ContentUris.withAppendedId(contentUri, id), values, null, null);
    }

    /**
     * Only date_used changes; the body is left as it is.
     */
    public static int touchTemplate(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put("date_used", System.currentTimeMillis());
        return context.getContentResolver().update(ContentUris.withAppendedId(contentUri, id), values, null, null);
    }
    
    public static ArrayList<Template> getTemplates(Context context) {
        ArrayList<Template> templates = null;
        // No sort order is passed, so the list follows whatever order the provider returns.
        Cursor c = context.getContentResolver().query(contentUri, new String[] { _ID, "body", "date_used" }, null, null, null);
        templates = new ArrayList<Template>();
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    templates.add(new Template(c.getLong(0), c.getString(1), c.getLong(2)));
                }
            }
            finally {
                try {
                    c.close();
                }
                catch (Throwable t) {}
            }
        }

        // Returns null rather than an empty list when there are no templates or the cursor is
        // null, so callers must check for null, as writeXml does.
        return !templates.isEmpty() ? templates : null;
    }
    
    public static int deleteTemplate(Context context, long id) {
        Uri uri = ContentUris.withAppendedId(contentUri, id);
        // Returns the number of rows deleted, 0 for an unknown id.
        return context.getContentResolver().delete(uri, null, null);
    }
    
    public static int deleteAllTemplates(Context context) {
        int deletions = context.getContentResolver().delete(contentUri, null, null);
        return deletions;
    }
    
    /**
     * Templates are read before any output, and the writer is closed in every case; a failure to
     * close is logged, not thrown.
     */
    public static void writeXml(Context context, Writer output) throws IOException {
        ArrayList<Template> templates = getTemplates(context);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(output);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "templates");
            if (templates != null) {
                for (Template template : templates) {
                    serializer.startTag(null, "template");
                    serializer.attribute(null, "date-used", Long.toString(template.dateUsed));
                    // Every written template is marked encoded, so readXml decodes it with
                    // StringCodec on the way back.
                    serializer.attribute(null, "encoded", "true");
                    serializer.text(StringCodec.encode(template.body));
                    serializer.endTag(null, "template");
                }
            }
            serializer.endTag(null, "templates");
            serializer.endDocument();
            serializer.flush();
        }
        finally {
            if (output != null) {
                try {
                    output.close();
                }
                catch (IOException e) {
                    Log.w("TorneNix", e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * The input is closed after reading.
     */
    public static int readXml(Context context, InputStream input) throws XmlPullParserException, IOException {
        int inserted = 0;
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(false);
            XmlPullParser xmlPullParser = parserFactory.newPullParser();
            xmlPullParser.setInput(input, "UTF-8");

            // expect <templates>
            XmlParserUtils.expectStartTag(xmlPullParser, "templates");
            // Depth of the direct children of templates; for example, templates at depth 1 gives
            // 2.
            int depth = xmlPullParser.getDepth() + 1;

            // The loop ends only on END_DOCUMENT; elements other than template are not inserted.
            while (true) {
                XmlParserUtils.skipToDepth(xmlPullParser, depth);
                if (xmlPullParser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                
                String elementName = xmlPullParser.getName();
                if (elementName.equals("template")) {
                    // Now is used when date-used is missing or not a number; a bad value is logged
                    // and skipped.
                    long dateUsed = System.currentTimeMillis();
                    boolean encoded = false;
                    final int count = xmlPullParser.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String attr = xmlPullParser.getAttributeName(i);
                        if ("date-used".equals(attr)) {
                            try {
                                dateUsed = Long.parseLong(xmlPullParser.getAttributeValue(i));
                            }
                            catch (NumberFormatException e) {
                                Log.w("TorneNix", e.getMessage(), e);
                            }
                        }
                        else if ("encoded".equals(attr)) {
                            // Boolean.parseBoolean is true only for "true", ignoring case, so any
                            // other value reads the text raw.
                            encoded = Boolean.parseBoolean(xmlPullParser.getAttributeValue(i));
                        }
                    }
                    
                    // nextText reads the element's text, which is decoded only if marked, and
                    // insertTemplate then trims it.
                    String body = encoded ? StringCodec.decode(xmlPullParser.nextText()) : xmlPullParser.nextText();
                    insertTemplate(context, body, dateUsed);
                    // Counts each template inserted; the total is returned after the input is
                    // closed.
                    inserted++;
                }
            }
        }
        finally {
            try {
                // The input is closed even when parsing throws, and a failure to close is logged,
                // not thrown.
                input.close();
            }
            catch (IOException e) {
                Log.w("TorneNix", e.getMessage(), e);
            }
        }

        return inserted;
    }
}
