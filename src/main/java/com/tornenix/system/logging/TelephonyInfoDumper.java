/*
 * Writes a plain-text diagnostic report about the device's telephony setup to a caller-supplied
 * stream. dump runs a fixed sequence of sections: a reflective listing of each named class that
 * can be loaded, sample rows from the SMS and MMS tables, one conversation row, the SIM info
 * table, contact group summaries and two device files. Each section catches its own failures and
 * writes a message instead, so later sections still run. The helpers share the one PrintWriter and
 * flush it themselves, but nothing closes it, so the caller keeps ownership of the stream.
 */
package com.tornenix.system.logging;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.tornenix.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Functions to dump various info about the telephony properties of the device */
@TargetApi(19)
public final class TelephonyInfoDumper {
    /** The sets of classes that we would like to see information about */
    private static final String[] interestingClassNames = new String[] {
        "android.net.ConnectivityManager",
        "android.net.MultiSimConnectivityManager",
        "android.net.NetworkInfo",
        "android.os.ServiceManager",
        "android.os.SystemProperties",
        "android.plugin.PlugInServiceManager",
        "android.plugin.dsds.PlugInDsdsService",
        "android.provider.Settings$System",
        "android.provider.Telephony$Carriers",
        "android.provider.Telephony$Carriers$GeminiCarriers",
        "android.provider.Telephony$Sms",
        "android.provider.Telephony$Sms$Intents",
        "android.provider.Telephony$TextBasedSmsColumns",
        "android.telephony.HtcIfSmsManager",
        "android.telephony.MSimSmsManager",
        "android.telephony.MSimTelephonyManager",
        "android.telephony.MultiSimSmsManager",
        "android.telephony.MultiSimTelephonyManager",
        "android.telephony.ServiceState",
        "android.telephony.SmsManager",
        "android.telephony.SmsMessage",
        "android.telephony.TelephonyManager",
        "android.telephony.gemini.GeminiSmsManager",
        "com.LenovoFramework.adapter.LenovoAdapter",
        "com.LenovoFramework.adapter.mms.LenovoMmsAdapter",
        "com.LenovoFramework.adapter.mms.LenovoMsgCommonAdapter",
        "com.LenovoFramework.adapter.mms.LenovoSmsAdapter",
        "com.LenovoFramework.adapter.mms.LenovoSystemAdapter",
        "com.android.internal.telephony.IccCard",
        "com.android.internal.telephony.MultiSimSmsManager",
        "com.android.internal.telephony.Phone",
        "com.android.internal.telephony.PhoneFactory",
        "com.android.internal.telephony.RILConstants$SimCardID",
        "com.android.internal.telephony.SmsMessageBase",
        "com.android.internal.telephony.cdma.SmsMessage",
        "com.android.internal.telephony.gsm.SmsMessage",
        "com.android.qualcomm.qcrilhook.QcRilHook",
        "com.asus.telephony.AsusMSimSmsManager",
        "com.asus.telephony.AsusTelephony$Sms$Intents",
        "com.asus.telephony.AsusTelephonyManager",
        "com.asus.telephony.AsusUtils",
        "com.gilda.featureoption.FeatureOption",
        "com.htc.telephony.HtcTelephonyManager",
        "com.htc.wrap.android.telephony.HtcWrapIfSmsManager",
        "com.htc.wrap.android.telephony.HtcWrapSmsMessage",
        "com.kyocera.internal.KcjSystemProperties",
        "com.lenovo.lenovofeatureoption.LenovoFeatureOption",
        "com.mediatek.common.featureoption.FeatureOption",
        "com.mediatek.featureoption.FeatureOption",
        "com.mediatek.telephony.SimInfoManager",
        "com.mediatek.telephony.SimInfoManager$SimInfoRecord",
        "com.mediatek.telephony.SmsManagerEx",
        "com.mediatek.telephony.TelephonyManagerEx",
        "com.motorola.telephony.SecondarySmsManager",
        "com.motorola.telephony.SecondaryTelephonyManager",
        "com.google.android.mms.pdu.PduParser",
    };
    /**
     * Used only to reach the content resolver for the database sections and getFirstThreadId.
     */
    private final Context context;
    
    /**
     * Construct a TelephonyInfoDumper
     * @param context The current context
     */
    public TelephonyInfoDumper(Context context) {
        this.context = context;
    }

    /**
     * Dump information about the device
     * @param out The stream to dump it to
     */
    public void dump(OutputStream out) throws IOException {
        // Autoflush is off, so output reaches the stream only through the explicit flush calls
        // here and in the helpers.
        PrintWriter writer = new PrintWriter(out, false);
        writer.println("Interesting classes:");
        // Classes that cannot be loaded on this device are skipped without any output, so only the
        // ones present appear.
        for (String className : interestingClassNames) {
            dumpClass(className, writer);
        }

        writer.println();
        writer.println();

        writer.println("Messaging DB SMS Table:");
        try {
            // The limit rides inside the sort-order string, giving at most the first five rows
            // ordered by _id when the provider appends that string to its SQL. Throwable is caught
            // so even errors become a line in the report.
            Util.dumpCursor(writer, context.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, "_id limit 5"), "SMS");
        }
        catch (Throwable t) {
            writer.println("Failed to query " + Telephony.Sms.CONTENT_URI + " due to " + t.getMessage());
        }
        
        writer.println();
        writer.println();
        
        writer.println("Messaging DB MMS Table:");
        try {
            Util.dumpCursor(writer, context.getContentResolver().query(Telephony.Mms.CONTENT_URI, null, null, null, "_id limit 5"), "MMS");
        }
        catch (Throwable t) {
            writer.println("Failed to query " + Telephony.Mms.CONTENT_URI + " due to " + t.getMessage());
        }

        writer.println();
        writer.println();

        Uri conversationsUri;
        // One specific device model at one API level is given a different conversations URI; every
        // other device uses the standard threads URI.
        if (Build.BRAND.equals("asus")
                && Build.MODEL.equals("PadFone T004")
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            conversationsUri = Uri.parse("content://mms-sms/conversations/group");
        }
        else {
            conversationsUri = Telephony.Threads.CONTENT_URI;
        }
        
        writer.println("Conversation query:");
        try {
            // getFirstThreadId runs inside this try, so its failures are reported here too. When
            // there are no threads it returns -1, which is appended as the id; only the sub_id
            // column is requested.
            Util.dumpCursor(writer, context.getContentResolver().query(ContentUris.withAppendedId(conversationsUri, getFirstThreadId()), new String[] { "sub_id" }, null, null, null), "Conversation");
        }
        catch (Throwable t) {
            writer.println("Failed to query " + conversationsUri + " due to " + t.getMessage());
        }
        
        writer.println("Sim info table:");
        try {
            Util.dumpCursor(writer, context.getContentResolver().query(Uri.parse("content://telephony/siminfo"), null, null, null, null), "sim_info");
        }
        catch (Throwable t) {
            writer.println("Failed to query content://telephony/siminfo due to " + t.getMessage());
        }
        
        writer.println();
        writer.println();
        writer.print("Groups");
        try {
            // This section catches Exception only, unlike the Throwable catches above.
            Util.dumpCursor(writer, context.getContentResolver().query(ContactsContract.Groups.CONTENT_SUMMARY_URI, null, null, null, null), "groups");
        }
        catch (Exception e) {
            writer.println("Failed to query " + ContactsContract.Groups.CONTENT_SUMMARY_URI + " due to " + e.getMessage());
        }

        // dumpFile reports a missing or unreadable file in the output instead of throwing, so both
        // paths always get a heading.
        dumpFile(writer, new File("/etc/kies/Device.xml"));

        writer.println();
        writer.println();
        
        dumpFile(writer, new File("/system/etc/kies/Device.xml"));
        
        writer.println();
        writer.println();
        
        writer.flush();
    }

    /**
     * Information about a class we are interested in
     * @param className The name of the class
     * @param writer The stream to dump it to
     */
    private void dumpClass(String className, PrintWriter writer) throws IOException {
        Class<?> c;
        try {
            // Catching Throwable covers ClassNotFoundException as well as linkage errors raised
            // while loading vendor classes.
            c = Class.forName(className);
        }
        catch (Throwable e) {
            return;
        }
        
        // getSuperclass returns null for interfaces and java.lang.Object, which prints as "extends
        // null".
        writer.println("Class: " + className + " extends " + c.getSuperclass());
        
        writer.println("Fields:");
        for (Field field : c.getDeclaredFields()) {
            // Instance fields are passed too; for them field.get(null) throws, the helper swallows
            // it, and the line ends with "= null".
            writer.println(field.toString() + " = " + readStaticField(field));
        }
        
        writer.println();
        writer.println("Constructors:");
        for (Constructor<?> constructor : c.getDeclaredConstructors()) {
            writer.println(constructor);
        }

        writer.println();
        writer.println("Methods:");
        for (Method method : c.getDeclaredMethods()) {
            writer.println(method);
        }

        writer.println();
        writer.println();
        // Flushing after each class keeps the partial report written if a later class or section
        // fails.
        writer.flush();
    }
    
    /**
     * Read the value of a static field on a class
     * @param field The field to read
     * @return The value of the field, or null if it couldn't be read
     */
    private static Object readStaticField(Field field) {
        field.setAccessible(true);
        
        Object value = null;
        try {
            // For a static field the receiver is ignored, so null is the correct argument.
            value = field.get(null);
        }
        catch (Throwable t) {}

        return value;
    }

    /**
     * Dump the contents of a file
     * @param writer The stream to dump it to
     * @param file The file to dump
     */
    private static void dumpFile(PrintWriter writer, File file) {
        writer.println("File: " + file);
        
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            
            String line;
            while ((line = reader.readLine()) != null) {
                writer.println(line);
            }
        }
        catch (FileNotFoundException error) {
            writer.println("File " + file + " doesn't exist");
        }
        catch (IOException error) {
            writer.println("Failed to read file " + file + " due to " + error);
        }
        
        finally {
            // The reader is still null here if opening the file failed.
            Util.closeReader(reader);
            writer.flush();
        }
    }

    /**
     * @return The ID of the first thread returned by the simple threads query, or -1 if there is none.
     */
    private long getFirstThreadId() {
        // The "simple" query parameter selects the threads provider's simple thread listing, from
        // which only _id is requested.
        Uri simpleThreadsUri = Telephony.Threads.CONTENT_URI.buildUpon()
                .appendQueryParameter("simple", "true")
                .build();
        Cursor cursor = context.getContentResolver().query(simpleThreadsUri, new String[] { "_id" }, null, null, null);
        if (cursor == null) {
            return -1;
        }
        
        try {
            if (cursor.moveToFirst()) {
                // Column 0 is _id because it is the only column in the projection.
                return cursor.getLong(0);
            }
        }
        finally {
            // The finally block closes the cursor on the early return above as well as on the
            // fall-through to -1.
            Util.closeQuietly(cursor);
        }
        
        return -1;
    }
}
