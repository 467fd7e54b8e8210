/*
 * Static helpers that read, build and store MMS messages through the platform Telephony MMS
 * provider and the app's own cache, queue and draft store. Incoming messages arrive as raw PDU
 * bytes, which parsePdu parses. storeRetrieveConf then writes a parsed retrieve confirmation as
 * part rows, a message row and address rows, caches it, and may copy its images to the gallery.
 * Outgoing content goes from a SlideshowModel into a SendReq through createSendReq and
 * persistSendReq, and moveToOutbox hands the stored message to the send queue. The remaining
 * helpers look up addresses, text, subjects and content types for a stored message URI, and write
 * bitmaps, streams or bytes to files created by FileStorage.
 */
package com.p1.tornenix.mms;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.android.mms.model.AudioModel;
import com.android.mms.model.CarrierContentRestriction;
import com.android.mms.model.ImageModel;
import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;
import com.android.mms.model.TextModel;
import com.android.mms.model.VideoModel;
import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.media.MediaInserter;
import com.p1.tornenix.provider.Draft;
import com.p1.tornenix.provider.DraftStore;
import com.p1.tornenix.provider.MmsCache;
import com.p1.tornenix.provider.MmsQueue;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.system.FileStorage;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ContentResolverHelper;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.CountingOutputStream;
import com.tornenix.util.TextHelper;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.RecipientList;
import com.tornenix.util.ReflectionUtil;
import com.tornenix.util.StreamSource;
import com.tornenix.util.Util;
import com.tornenix.util.VCardParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds no state and has only static members, so each helper can be called on its own, apart from
 * the call sequences described on the methods themselves.
 */
@TargetApi(21)
public class MmsUtils {
    /**
     * Returns the decoded FROM address of the stored message, or the localized hidden-sender text
     * when the provider has no non-empty FROM row.
     */
    public static String getSenderAddress(Context context, Uri mms) {
        String address = getAddressOfType(mms, context, PduHeaders.FROM);
        if (null == address) {
            address = context.getString(ResourceIds.StringIds.hidden_sender_address);
        }
        return address;
    }

    /**
     * Returns only the first TO address, because getAddressOfType reads just the first matching
     * row; an empty string replaces null so callers can use the result without a check.
     */
    public static String getRecipientAddresses(Context context, Uri mms) {
        String address = getAddressOfType(mms, context, PduHeaders.TO);
        if (null == address) {
            address = "";
        }
        return address;
    }

    /**
     * Reads thread_id from the message row; -1 means the query gave no cursor or no row. The
     * cursor is closed on every path, including the early returns.
     */
    public static long getThreadId(Context context, Uri mms) {
        Cursor c = context.getContentResolver().query(mms, new String[] { "thread_id" }, null, null, null);
        try {
            if (c != null && c.moveToNext()) {
                return c.getLong(0);
            } else {
                return -1;
            }
        } finally {
			Util.closeQuietly(c);
        }
    }
    
    /**
     * Parses raw PDU bytes into the matching GenericPdu subclass. Any Throwable, including a
     * missing constructor or a malformed PDU, is logged and turned into null, so callers must
     * check the result.
     */
    public static GenericPdu parsePdu(byte[] pduBytes) {
        try {
        	PduParser parser;
        	// From API 22 on, look up the (byte[], boolean) constructor by reflection.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            	Constructor constructor = ReflectionUtil.findConstructor(PduParser.class, byte[].class, boolean.class);
            	if (constructor == null) {
					// This exception is caught by the enclosing catch, so a missing constructor
					// ends in a logged null result.
					throw new IllegalArgumentException("NOOOOOOOOOOOOO!");
            	}
            	parser = (PduParser) ReflectionUtil.invokeConstructor(constructor, pduBytes, true);
        	} else {
        		parser = new PduParser(pduBytes, true);
        	}
            
            return parser.parse();
        } catch (Throwable t) {
            Logger2.error("TorneNix", "%s: parsePdu(%s) failed %s", MmsUtils.class, pduBytes, t);
            return null;
        }
    }
    
    /**
     * Rebuilds raw bytes from a provider string by treating each char as one ISO-8859-1 byte, then
     * decodes them with the stored charset; this reverses the PduPersister.toIsoString form that
     * insertAddresses writes. Java always supports ISO-8859-1, so the catch is not expected to
     * run.
     */
    private static String decodeString(int charset, String string) {
        try {
            return new EncodedStringValue(charset, string.getBytes("iso-8859-1")).getString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Measures the stream length of the message and passes it to the carrier size check; the long
     * is narrowed to int first, and CarrierContentRestriction decides what happens when the size
     * is over its limit.
     */
    public static void applyCarrierRestriction(Context context, Uri messageUri) {
        long length = Util.getStreamLength(context, messageUri);
        CarrierContentRestriction carrierRestrictions = new CarrierContentRestriction(context);
        carrierRestrictions.checkMessageSize((int) length, 0);
    }

    /**
     * Converts each char to one byte with ISO-8859-1; if that charset were missing, the result
     * would be an empty array rather than an exception.
     */
    public static byte[] getIso88591Bytes(String data) {
        byte[] result;
        try {
            result = data.getBytes("iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            // Impossible to reach here!
            Log.e("TorneNix", "ISO_8859_1 must be supported!", e);
            result = new byte[0];
        }
        return result;
    }
    
    /**
     * The slideshow is turned into a body, attached to the request and persisted at messageUri;
     * the slideshow is synced with that same body object only after persist returns. The result is
     * null when both attempts in persistPdu fail.
     */
    public static Uri persistSendReq(SendReq req, final SlideshowModel slideshow, Context context, Uri messageUri) {
        PduPersister persister = PduPersister.getPduPersister(context.getApplicationContext());
        
        PduBody pduBody = slideshow.toPduBody();
        req.setBody(pduBody);
        Uri messageUri2 = persistPdu(persister, req, messageUri);
        slideshow.sync(pduBody);
        return messageUri2;
    }

    /**
     * Concatenates the text of all plain text parts in _id order. A vCard part that has text makes
     * the whole result the incoming-vCard notification string. With includeSmilSeperator set, any
     * part that is neither text nor SMIL gives null; without it, such parts are ignored. An empty
     * result is returned as null, so a message that holds only images yields null.
     */
    public static String getMessageText(Context context, Uri messageUri, boolean includeSmilSeperator) {
        StringBuilder body = new StringBuilder();

        Uri partUri = messageUri.buildUpon().appendPath("part").build();
        Cursor pcursor = context.getContentResolver().query(partUri, new String[] { Telephony.Mms.Part.CONTENT_TYPE, Telephony.Mms.Part.TEXT }, null, null, "_id");
        try {
            while (pcursor != null && pcursor.moveToNext()) {
                String contentType = pcursor.getString(0);
                
                if (ContentType.isTextType(contentType) && !isVCardType(contentType)) {
                    String text = pcursor.isNull(1) ? null : pcursor.getString(1);
                    
                    if (text != null) {
                        body.append(text);
                    }
                } else if (isVCardType(contentType) && !pcursor.isNull(1)) {
                    return context.getString(ResourceIds.StringIds.notification_incoming_vcard);
                } else if (includeSmilSeperator) {
                    boolean isSmil = "application/smil".equals(contentType);

                    // Only SMIL parts are skipped; any other part gives no text.
                    if (!isSmil) {
                    	return null;
                    }
                }
            }
        } finally {
			Util.closeQuietly(pcursor);
        }
        
        String messageText;
        if (TextUtils.isEmpty(body)) {
            messageText = null;
        } else {
            messageText = body.toString();
        }
        return messageText;
    }

    /**
     * Calls persist by reflection: first the five-argument form with both flags true and a null
     * map, then the two-argument form if anything in the first attempt throws. Returns the new
     * message URI, or null when both attempts fail, in which case the error is only logged.
     */
    public static Uri persistPdu(PduPersister persister, GenericPdu req, Uri messageUri) {
        Uri messageUri2 = null;
        try {
	        try {
	            Logger2.debug("TorneNix", "calling persist with URI: "+messageUri + " PDU: "+req);
	            Method m = persister.getClass().getMethod("persist", GenericPdu.class, Uri.class, boolean.class, boolean.class, HashMap.class);
	            messageUri2 = (Uri) m.invoke(persister, req, messageUri, true, true, null);
	        } catch (Throwable t) {
	        	// The warning is logged only on API 17 and up; on older versions the first failure
	        	// is silent.
	        	if (Util.getSdkVersion() >= 17) {
	        		Log.w("TorneNix", t.getMessage(), t);
	        	}
	            Method m = persister.getClass().getMethod("persist", GenericPdu.class, Uri.class);
	            messageUri2 = (Uri) m.invoke(persister, req, messageUri);
	        }
        } catch (Exception e) {
            Log.e("TorneNix", "Failed to persist MMS draft", e);
        }
        return messageUri2;
    }

    /**
     * Sets the box to 20, the same value isOutgoingBox counts as outgoing, and issues that update
     * before the message id is queued with MmsQueue.
     */
    public static void moveToOutbox(Context context, Uri messageUri) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Mms.MESSAGE_BOX, 20);
        context.getContentResolver().update(messageUri, values, null, null);
        MmsQueue.enqueue(context.getContentResolver(), ContentUris.parseId(messageUri), 0);
    }
    
    /**
     * Reads the subject and decodes it with the stored charset. For a message still at the
     * notification stage it shows a toast and returns null. It also returns null when the row is
     * missing or the subject column is null; createForwardIntent then forwards with an empty
     * subject.
     */
    private static String getSubject(Context c, Uri messageUri) {
        String subject = null;

        Cursor cursor = c.getContentResolver().query(messageUri, new String[] { Telephony.Mms.SUBJECT, Telephony.Mms.SUBJECT_CHARSET, Telephony.Mms.MESSAGE_TYPE }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(2) == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND) {
                        // Not actually downloaded yet.
                        Util.showToast(c, ResourceIds.StringIds.cant_forward_mms_because_mms_content_hasnt_been_downloaded_yet);
                    } else {
                        if (!cursor.isNull(0)) {
                            // PduPersister.getBytes turns the stored ISO string back into raw
                            // bytes so EncodedStringValue can decode them with the saved charset,
                            // matching how storeRetrieveConf writes subjects.
                            subject = new EncodedStringValue(cursor.getInt(1), PduPersister.getBytes(cursor.getString(0))).getString();
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        
        return subject;
    }

    /**
     * Copies the slides of the message into a new MMS draft and returns the Conversation intent.
     * Text, images, audio and video are appended in slide order at the current end of the builder,
     * so each slide's media follow its text. Any exception shows a toast and returns null instead
     * of the intent.
     */
    public static Intent createForwardIntent(Context context, Uri original, RecipientList recipients, long threadId) {
        Intent forwardIntent = Conversation.createIntent(context);

        try {
            SpannableStringBuilder text = new SpannableStringBuilder();
            SlideshowModel slideshow = SlideshowModel.createFromMessageUri(context, original);
            for (int index=0;index<slideshow.size();++index) {
                SlideModel slide = slideshow.get(index);
                if (slide.hasText()) {
                    text.append(((TextModel) slide.a).getText());
                }
                if (slide.hasImage()) {
                    MediaInserter.insertMedia((ImageModel) slide.b, text, text.length(), context);
                }
                if (slide.hasAudio()) {
                    MediaInserter.insertMedia((AudioModel) slide.c, text, text.length(), context);
                }
                if (slide.hasVideo()) {
                    MediaInserter.insertMedia((VideoModel) slide.d, text, text.length(), context);
                }
            }
            
            // The draft is created with id -1; its subject is the forward prefix followed by the
            // original subject, or the prefix alone when getSubject gave null.
            Draft draft = Draft.createMms(-1, null);
            String subject = getSubject(context, original);
            if (subject == null) {
                subject = "";
            }
            draft.subject = context.getString(ResourceIds.StringIds.forward_prefix) + subject;
            draft.setText(text);
            draft.setRecipients(recipients);
            draft.threadId = threadId;
            
            DraftStore drafts = TorneNix.getInstance().threadProvider;
            // Whatever draft the store loads for thread -1 is deleted before the new draft is
            // saved.
            drafts.delete(drafts.loadByThreadId(-1));
            drafts.save(draft);
        } catch (Exception e) {
            Logger2.error("TorneNix", "Failed to copy message: " + original, e);
            Util.showToast(context, ResourceIds.StringIds.cannot_save_message);
            forwardIntent = null;
        }

        return forwardIntent;
    }

    /**
     * Builds a request with recipients when there are any, the subject when it is non-empty, the
     * current time and the multipart-related content type; a null or empty list leaves the TO
     * header unset.
     */
    public static SendReq createSendReq(RecipientList recipients, CharSequence subject) {
        SendReq req = new SendReq();
        
        EncodedStringValue[] to = null;
        if (recipients != null && !recipients.isEmpty()) {
            to = toEncodedStringValues(recipients.getNumbers());
        }
        if (to != null) {
            req.setTo(to);
        }

        if (!TextUtils.isEmpty(subject)) {
            req.setSubject(new EncodedStringValue(subject.toString()));
        }

        // Date in seconds.
        req.setDate(System.currentTimeMillis() / 1000);
        
        // getBytes uses the platform default charset, but the string is ASCII, so the bytes match
        // in any ASCII-compatible charset.
        req.setContentType("application/vnd.wap.multipart.related".getBytes());
        
        return req;
    }

    /**
     * Wraps each number in an EncodedStringValue in iteration order. An empty collection yields
     * null, not an empty array; createSendReq sets TO only when the result is non-null.
     */
    public static EncodedStringValue[] toEncodedStringValues(Collection<String> numbers) {
        EncodedStringValue[] array = null;
        int size = numbers.size();
        if (size > 0) {
            array = new EncodedStringValue[size];
            int i = 0;
            for (String number : numbers) {
                array[i++] = new EncodedStringValue(number);
            }
        }
        return array;
    }
    
    /**
     * Logs at debug level the SMIL document, each part's file name, content id, type, text content
     * and size, and the decoded subject. A null URI, a missing body or an MmsException stops it
     * early.
     */
    public static void logPduParts(Context context, Uri messageUri) {
        if (messageUri == null) {
            return;
        }

        PduBody pb = null;
        try {
            pb = SlideshowModel.getPduBody(context, messageUri);
            if (pb == null) {
                return;
            }
        } catch (MmsException e) {
            Log.e("TorneNix", e.getMessage(), e);
            return;
        }

        // Scans for the first part whose type is exactly application/smil; part is reset to null
        // on every mismatch, so after the loop it is non-null only when one was found.
        PduPart part = null;
        int smilNum = pb.getPartsNum();
        for (int i = 0; i < smilNum; ++i) {
            part = pb.getPart(i);
            if (Arrays.equals(part.getContentType(), "application/smil".getBytes())) {
                break;
            } else {
                part = null;
            }
        }

        if (part != null) {
            Logger2.debug("TorneNix", "Smil Document:\n " + new String(part.getData()));
        } else {
            Logger2.debug("TorneNix", "No smil document?");
        }
        
        Logger2.debug("TorneNix", "Parts:");
        int pnum = pb.getPartsNum();
        for (int i=0;i<pnum;i++) {
            PduPart p = pb.getPart(i);
            Logger2.debug("TorneNix", "Part: " + p.getDataUri());
            if (p.getFilename() != null) {
                Logger2.debug("TorneNix", "Filename: " + new String(p.getFilename()));
            }
            if (p.getContentId() != null) {
                Logger2.debug("TorneNix", "Content ID: " + new String(p.getContentId()));
            }
            if (p.getContentType() != null) {
                String contentType = new String(p.getContentType());
                Logger2.debug("TorneNix", "Content type: " + contentType);
                if (contentType.contains("text") && p.getData() != null) {
                    Logger2.debug("TorneNix", "Content: '" + new String(p.getData()) + "'");
                }
            }
            // Size comes from the in-memory data when present; otherwise the bytes readable from
            // the part's data URI are counted, and a read error is logged rather than thrown.
            if (p.getData() != null) {
                Logger2.debug("TorneNix", "Size (from getData()): " + p.getData().length);
            } else if (p.getDataUri() != null) {
                try {
                    Logger2.debug("TorneNix", "Size (from getDataUri( %s)) %s", p.getDataUri(), Util.countUriBytes(context, p.getDataUri()));
                } catch (IOException e) {
                    Logger2.debug("TorneNix", "Failed to read size from (getDataUri() %s due to %s", p.getDataUri(), e);
                }
            }
        }

        Cursor cursor = context.getContentResolver().query(messageUri, new String [] { Telephony.Mms.SUBJECT, Telephony.Mms.SUBJECT_CHARSET}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    if (cursor.isNull(0)) {
                        Logger2.debug("TorneNix", "Subject is null!");
                    } else {
                        String raw = cursor.getString(0);
                        EncodedStringValue subject = new EncodedStringValue(cursor.getInt(1), PduPersister.getBytes(raw));
                        Logger2.debug("TorneNix", "Subject is: '" + subject.getString() + "'");
                    }
                }
            } finally {
                // Close failures are ignored so that this logging method does not throw at this
                // point.
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Writes the bitmap as JPEG to a new file, trying quality 100 and then 80, and returns the
     * file URI of the first encoding that succeeds and fits; maxByteCount 0 means no limit. For
     * example, with a limit of 200000 bytes, a 350000-byte result at quality 100 is discarded and
     * the quality 80 result is kept if it is at most 200000 bytes; if neither fits, the file is
     * deleted and null is returned.
     */
    public static Uri saveBitmapAsJpeg(Bitmap bitmap, int maxByteCount) throws IOException {
        Uri uriOfSavedImage = null;
        
        File file = FileStorage.instance.createFile("jpg");
        
        int[] qualities = new int [] { 100, 80 };
        for (int quality : qualities) {
            // Remove the file left by a previous attempt.
            if (file.exists()) {
                file.delete();
            }
            
            CountingOutputStream out = new CountingOutputStream(new FileOutputStream(file));
            boolean compressionSuccess;
            try {
                compressionSuccess = bitmap
                .compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
            	Util.closeOutputStream(out);
            }
            if (compressionSuccess) {
                // A failed compress at one quality moves on to the next quality; bytesWritten from
                // the counting stream is what gets compared with the limit.
                if (maxByteCount == 0 || out.bytesWritten <= maxByteCount) {
                    uriOfSavedImage = Uri.fromFile(file);
                    break;
                }
            }             
        }
        if (uriOfSavedImage == null) {
            file.delete();
        }
        
        return uriOfSavedImage;
    }

    /**
     * Persists a request with no recipients, built by createSendReq from the subject alone,
     * together with the slideshow into the provider's draft URI. Returns the new message URI, or
     * null when persisting fails.
     */
    public static Uri saveDraft(RecipientList recipients, long threadId, Uri mmsDraftUri, Context context, CharSequence subject,
            SlideshowModel slideshow, boolean forceTransform) {
        Uri uri = null;
        
        if (threadId == -1 && recipients != null && !recipients.isEmpty()) {
            Set<String> numbers = recipients.getNumbers();
            threadId = SmsMessages.getThreadId(numbers, context.getContentResolver());
        }
        SendReq req = createSendReq(null, subject);
        uri = persistSendReq(req, slideshow, context, Telephony.Mms.Draft.CONTENT_URI);
        return uri;
    }

    /**
     * Copies the content into a new storage file and returns it as a file URI; failures behave as
     * in copyUriToFile.
     */
    public static Uri copyUriToFileUri(Uri source, String filetype) throws IOException {
        File file = copyUriToFile(source, filetype);
        return Uri.fromFile(file);
    }

    /**
     * Streams the source into a new file from FileStorage. Both streams are closed in finally even
     * if copying throws, and an IOException reaches the caller after the file has already been
     * created.
     */
    public static File copyUriToFile(Uri source, String filetype) throws IOException {
        File file = FileStorage.instance.createFile(filetype);
        FileOutputStream output = null;
        InputStream input = null;
        try {
            input = Util.openUriStream(source);
            output = new FileOutputStream(file);
            Util.copyStreamAndClose(input, output, false);
        } finally {
        	Util.closeInputStream(input);
        	Util.closeOutputStream(output);
        }
        return file;
    }

    /**
     * Writes the whole array to a new file of the given type and returns its file URI; the stream
     * is closed even when the write fails.
     */
    public static Uri writeBytesToFile(byte[] data, String filetype) throws Exception {
        File file = FileStorage.instance.createFile(filetype);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(data);
        } finally {
        	Util.closeOutputStream(output);
        }
        return Uri.fromFile(file);
    }

    /**
     * Maps the extension of the URI text to a MIME type through the platform table, so a path
     * ending in .jpg gives image/jpeg. An unknown or missing extension gives null.
     */
    public static String guessMimeType(Uri uri) {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type;
        if (map.hasExtension(extension)) {
            type = map.getMimeTypeFromExtension(extension);
            Logger2.debug("TorneNix", "Guessing from the filename that the content type is " + type);
        } else {
            Logger2.debug("TorneNix", "Don't know of extension " + extension);
            type = null;
        }
        return type;
    }

    /**
     * Returns the line-1 number that TelephonyManager reports, read fresh on every call.
     */
    public static String getPhoneNumber(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    }

    /**
     * Looks up content_type in the app's MMS cache, keyed by the id at the end of the message URI.
     * No cursor or no row throws IllegalArgumentException, so a missing row never produces a
     * result.
     */
    public static String getPartContentType(Uri messageUri, Context context) {
        String contentType;
        
        long id = ContentUris.parseId(messageUri);

        Uri cacheUri = ContentUris.withAppendedId(MmsCache.MMS_CACHE_URI, id);
        Cursor cursor = context.getContentResolver().query(cacheUri, new String[] { "content_type" }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    contentType = cursor.getString(0);
                } else {
                    throw new IllegalArgumentException("Unable to determine content type for " + messageUri);
                }
            } finally {
            	Util.closeQuietly(cursor);
            }
        } else {
            throw new IllegalArgumentException("Unable to determine content type for " + messageUri);
        }

        return contentType;
    }

    /**
     * Same lookup and error rules as getPartContentType, but it queries the provider part URI that
     * getPartUri builds from the message id and takes the first row's content type.
     */
    public static String getMessageContentType(Uri messageUri, Context context) {
        String contentType;
        
        long id = ContentUris.parseId(messageUri);
        Uri partUri = getPartUri(id);
        Cursor cursor = context.getContentResolver().query(partUri, new String[] { Telephony.Mms.Part.CONTENT_TYPE }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    contentType = cursor.getString(0);
                } else {
                    throw new IllegalArgumentException("Unable to determine content type for " + messageUri);
                }
            } finally {
            	Util.closeQuietly(cursor);
            }
        } else {
            throw new IllegalArgumentException("Unable to determine content type for " + messageUri);
        }

        return contentType;
    }

    /**
     * Reads data_uri from the MMS cache for the given part id and parses it; no cursor or no row
     * throws IllegalArgumentException. The cursor is closed in finally after the return value has
     * been computed.
     */
    public static Uri getPartDataUri(long partId, Context context) {
        Uri cacheUri = ContentUris.withAppendedId(MmsCache.MMS_CACHE_URI, partId);
        Cursor cursor = context.getContentResolver().query(cacheUri, new String[] { "data_uri" }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String attachmentPath = cursor.getString(0);
                    return Uri.parse(attachmentPath);
                } else {
                    throw new IllegalArgumentException("Unable to determine content URI for " + partId);
                }
            } finally {
            	Util.closeQuietly(cursor);
            }
        } else {
            throw new IllegalArgumentException("Unable to determine content URI for " + partId);
        }
    }

    /**
     * Builds the provider URI part/<id> under the MMS content URI from the given number.
     */
    public static Uri getPartUri(long messageId) {
        return Telephony.Mms.CONTENT_URI.buildUpon().appendPath("part").appendPath("" + messageId).build();
    }

    /**
     * Overwrites the receive-conf file with the PDU bytes; an IOException is logged at debug level
     * and not passed on, and both streams are closed either way.
     */
    public static void savePduToFile(byte[] pduBytes) {
    	File mmsFile = getReceiveConfFile();
        ByteArrayInputStream in = null;
    	FileOutputStream out = null;
    	try {
    		in = new ByteArrayInputStream(pduBytes);
    		out = new FileOutputStream(mmsFile, false);
    		Util.copyStreamAndClose(in, out, false);
    		Logger2.debug("TorneNix", "Saved PDU to " +  mmsFile.getAbsolutePath());
    	} catch (IOException e) {
    	    Logger2.debug("TorneNix", "Failed to save PDU", e);
    	} finally {
    	    Util.closeInputStream(in);
    		Util.closeOutputStream(out);
    	}
    }
    
    /**
     * Returns retReceiveConf.pdu inside a chomp folder on external storage, creating the folder if
     * needed. File.setReadable is called by reflection and any failure is only logged, so the file
     * object is returned in every case.
     */
    public static File getReceiveConfFile() {
    	String parentDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chomp";
        File parentDir = new File(parentDirPath);
        parentDir.mkdirs();
        File mmsFile = new File(parentDir, "retReceiveConf.pdu");
        
        try {
            Method method = mmsFile.getClass().getMethod("setReadable", boolean.class);
            method.invoke(mmsFile, true);
            Logger2.debug("TorneNix", "setReadable called");
        } catch (Exception e) {
            Logger2.debug("TorneNix", "Failed to invoke setReadable on file", e);
        }

        return mmsFile;
    }

    /**
     * Builds a WAP push intent typed as an MMS message, with no extras.
     */
    public static Intent createWapPushIntent() {
        Intent incomingMms = new Intent(Telephony.Sms.Intents.WAP_PUSH_RECEIVED_ACTION);
        incomingMms.setType("application/vnd.wap.mms-message");

        return incomingMms;
    }
    
    /**
     * Stores the confirmation using the current time in milliseconds as its timestamp.
     */
    public static void saveRetrieveConf(Context context, RetrieveConf msgRetrieveConf2) {
        storeRetrieveConf(context, msgRetrieveConf2, System.currentTimeMillis());
    }

    /**
     * Writes a downloaded message to the provider in a fixed order. First come part rows under a
     * part URI keyed by the timestamp, then the message row, then an update that points those part
     * rows at the new message id. After that come the TO, FROM and CC address rows, and finally
     * the cache entry and optional gallery copies. The thread comes from the address set computed
     * first.
     */
    public static void storeRetrieveConf(Context context, RetrieveConf msgRetrieveConf, long timestamp) {
        ContentResolver resolver = context.getContentResolver();

        HashSet<String> addresses = new HashSet<String>();
        if (msgRetrieveConf.getFrom() != null) {
            addresses.add(msgRetrieveConf.getFrom().getString());
        }
        addAddresses(addresses, msgRetrieveConf.getTo());
        addAddresses(addresses, msgRetrieveConf.getCc());
        
        // A message is a group when it has more than two distinct addresses, or exactly two with a
        // non-empty CC. For example, FROM A and TO B give two addresses and no CC, so the message
        // is one-to-one; FROM A and TO B and C give three, so it is a group.
        boolean isGroupMessage = addresses.size() > 2 || (addresses.size() == 2 && !isEmptyAddressList(msgRetrieveConf.getCc()));
        String yourMobileNumber = ChompPrefs.getYourMobileNumber(context);
        // Without the user's own number a group cannot be narrowed, so the user is told, and the
        // thread is looked up from all addresses with the own number still included.
        if (isGroupMessage && TextUtils.isEmpty(yourMobileNumber)) {
            SmsService.showMessage(context, context.getString(ResourceIds.StringIds.mms_your_phone_number_should_be_set));
        } else {
            if (isGroupMessage) {
                // The user's own number is dropped by matching the last seven digits, so every
                // differently formatted copy of it is removed.
                removeAddress(addresses, yourMobileNumber);
            } else {
                // A one-to-one message is threaded by its sender alone; when there is no FROM, the
                // TO and CC addresses are kept.
                if (msgRetrieveConf.getFrom() != null) {
                    addresses.clear();
                    addresses.add(msgRetrieveConf.getFrom().getString());
                }
            }
        }
            
        // With no addresses no thread can be found, so nothing is stored and only diagnostics are
        // logged.
        if (addresses.isEmpty()) {
            Logger2.warn("TorneNix", "Weird, can't determine thread for RetrieveConf message, most likely that no address fields were specified");
            Logger2.warn("TorneNix", "From field was null " + (msgRetrieveConf.getFrom() == null));
            Logger2.warn("TorneNix", "To field " + (msgRetrieveConf.getTo() == null ? " was null" : "has " + msgRetrieveConf.getTo().length + " entries"));
            Logger2.warn("TorneNix", "CC field " + (msgRetrieveConf.getCc() == null ? " was null" : "has " + msgRetrieveConf.getCc().length + " entries"));
            Logger2.warn("TorneNix", "Retrieve conf status: " + msgRetrieveConf.getRetrieveStatus());
            Logger2.warn("TorneNix", "Retrieve text: " + (msgRetrieveConf.getRetrieveText() == null ? "null" : msgRetrieveConf.getRetrieveText().getString()));
        } else {
            long threadId = SmsMessages.getThreadId(addresses, resolver);
            
            // Parts go under a part URI whose id segment is the timestamp; once the message row
            // exists, the update below sets MSG_ID on the rows under this same URI.
            Uri partUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, timestamp).buildUpon().appendPath("part").build();
            PduBody pduBody = msgRetrieveConf.getBody();
            int numParts = pduBody.getPartsNum();
            for (int i=0;i<numParts;++i) {
                PduPart part = pduBody.getPart(i);
                
                ContentValues values = new ContentValues();
                // A charset of 0 is not written, which leaves the column unset.
                if (part.getCharset() != 0) {
                    values.put(Telephony.Mms.Part.CHARSET, part.getCharset());
                }
                if (part.getContentType() != null) {
                    String contentType = PduPersister.toIsoString(part.getContentType());
                    
                    if ("application/smil".equals(contentType)) {
                        // SMIL parts get sequence -1; the SEQ of other parts is not set here.
                        values.put(Telephony.Mms.Part.SEQ, -1);
                    }
                    
                    if (part.getFilename() != null) {
                        String fileName = new String(part.getFilename());
                        values.put(Telephony.Mms.Part.FILENAME, fileName);
                    }
                    if (part.getName() != null) {
                        String name = new String(part.getName());
                        values.put(Telephony.Mms.Part.NAME, name);
                    }
                    if (part.getContentDisposition() != null) {
                        values.put(Telephony.Mms.Part.CONTENT_DISPOSITION, PduPersister.toIsoString(part.getContentDisposition()));
                    }
                    if (part.getContentId() != null) {
                        values.put(Telephony.Mms.Part.CONTENT_ID, PduPersister.toIsoString(part.getContentId()));
                    }
                    if (part.getContentLocation() != null) {
                        values.put(Telephony.Mms.Part.CONTENT_LOCATION, PduPersister.toIsoString(part.getContentLocation()));
                    }
                    
                    // Text, SMIL and HTML parts keep their content in the TEXT column; all other
                    // parts are written as binary data after their row is inserted.
                    boolean isText = ContentType.isTextType(contentType) || contentType.equals("application/smil") || contentType.equals("text/html");
                    if (isText && part.getData() != null) {
                        String text = new String(part.getData());
                        // Blank or whitespace-only text parts are skipped entirely, and no row is
                        // inserted for them.
                        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                            continue;
                        }
                        // Any text part, SMIL included, from which VCardParser reads a non-empty
                        // name is stored as text/x-vCard, one of the spellings isVCardType
                        // accepts.
                        if (!TextUtils.isEmpty(VCardParser.parseName(part.getData()))) {
                            contentType = "text/x-vCard";
                        }
                        values.put(Telephony.Mms.Part.TEXT, text);
                    }
                    values.put(Telephony.Mms.Part.CONTENT_TYPE, contentType);
                    
                    Uri individualPartUri = resolver.insert(partUri, values);
                    // Binary parts copy either their in-memory bytes or, when those are null, the
                    // content at their data URI into the new row's output stream; an IOException
                    // is logged and the row stays.
                    if (!isText) {
                    	OutputStream out = null;
                    	InputStream in = null;
                        try {
                            out = resolver.openOutputStream(individualPartUri);
                            byte[] buffer = part.getData();
                            if (buffer != null) {
                                out.write(buffer);
                            } else {
                                in = resolver.openInputStream(part.getDataUri());
                                Util.copyStreamAndClose(in, out, false);
                            }
                        } catch (IOException e) {
                            Log.e("TorneNix", e.getMessage(), e);
                        } finally {
                            Util.closeInputStream(in);
                            Util.closeOutputStream(out);
                        }
                    }
                } else {
                    // Parts without a content type are only logged and get no row.
                    Logger2.warn("TorneNix", "No content type for part for " + partUri);
                }
            }

            ContentValuesBuilder values = new ContentValuesBuilder();
            // The subject is stored as an ISO string of its raw bytes plus its charset, the form
            // that getSubject and logPduParts decode.
            if (msgRetrieveConf.getSubject() != null) {
                values.putString(Telephony.Mms.SUBJECT, PduPersister.toIsoString(msgRetrieveConf.getSubject().getTextString()));
                values.putInteger(Telephony.Mms.SUBJECT_CHARSET, msgRetrieveConf.getSubject().getCharacterSet());
            }
            values.putLong(Telephony.Mms.THREAD_ID, threadId);
            values.putInteger(Telephony.Mms.MESSAGE_TYPE, PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF);
            values.putInteger(Telephony.Mms.READ, 0);
            // The provider's date column holds seconds, so the millisecond timestamp is divided by
            // 1000.
            values.putLong(Telephony.Mms.DATE, timestamp / 1000);
            values.putString(Telephony.Mms.CONTENT_TYPE, "application/vnd.wap.multipart.related");
            values.putInteger(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_INBOX);
            values.putInteger(Telephony.Mms.MMS_VERSION, 0x12);
            values.putString(Telephony.Mms.MESSAGE_CLASS, "personal");
            values.putInteger(Telephony.Mms.PRIORITY, 0x81);
            values.putInteger(Telephony.Mms.READ_REPORT, PduHeaders.VALUE_NO);
            values.putInteger(Telephony.Mms.DELIVERY_REPORT, PduHeaders.VALUE_NO);
            
            if (msgRetrieveConf.getMessageId() != null && msgRetrieveConf.getMessageId().length != 0) {
            	values.putString(Telephony.Mms.MESSAGE_ID, new String(msgRetrieveConf.getMessageId()));
            }
            
            Uri mmsUri = resolver.insert(Telephony.Mms.CONTENT_URI, values.values);

            ContentValuesBuilder values2 = new ContentValuesBuilder();
            // Points every part row inserted above, under the timestamp-keyed part URI, at the new
            // message row.
            values2.putLong(Telephony.Mms.Part.MSG_ID, ContentUris.parseId(mmsUri));
            ContentResolverHelper.update(resolver, partUri, values2.values);
            
            insertAddresses(resolver, msgRetrieveConf.getTo(), PduHeaders.TO, mmsUri);
            // FROM is wrapped in a one-element array so that it goes through the same insert path
            // as TO and CC.
            insertAddresses(resolver, new EncodedStringValue[] { msgRetrieveConf.getFrom() }, PduHeaders.FROM, mmsUri);
            insertAddresses(resolver, msgRetrieveConf.getCc(), PduHeaders.CC, mmsUri);
            Logger2.debug("TorneNix", "Saved MMS message from " + (msgRetrieveConf.getFrom() != null ?  msgRetrieveConf.getFrom().getString() : "Unknown") + " MMS URI: " + mmsUri);
            // A cache MmsException is logged as a warning and the provider rows written above stay
            // in place; gallery saving is skipped when the cache store throws, because both calls
            // share this try.
            try {
                MmsCache.store(context, mmsUri, threadId, timestamp, false);
                processImageParts(context, mmsUri);
            } catch (MmsException e) {
                Log.w("TorneNix", e.getMessage(), e);
            }
        }
    }

    /**
     * The sent, outbox and failed boxes, plus box 20 that moveToOutbox writes, all count as
     * outgoing.
     */
    public static boolean isOutgoingBox(int box) {
        return box == Telephony.Mms.MESSAGE_BOX_SENT
        || box == Telephony.Mms.MESSAGE_BOX_OUTBOX
        || box == Telephony.Mms.MESSAGE_BOX_FAILED
        || box == 20;
    }
    
    /**
     * Accepts exactly the two spellings text/x-vCard and text/x-vcard; any other casing, and null,
     * return false.
     */
    public static boolean isVCardType(String contentType) {
        return contentType != null && (contentType.equals("text/x-vCard") || contentType.equals("text/x-vcard"));
    }

    /**
     * Multiplies by 1000 only when isSecondsTimestamp judges the value to be in seconds; otherwise
     * the value is returned unchanged.
     */
    public static long toMillis(long timestamp) {
        if (isSecondsTimestamp(timestamp)) {
            return timestamp * 1000;
        } else {
            return timestamp;
        }
    }

    /**
     * Treats a value as seconds when it has at least three fewer decimal digits than the current
     * time in milliseconds. For example, against a 13-digit millisecond clock, a 10-digit value
     * differs by 3 and counts as seconds, while a 13-digit value differs by 0 and does not. Zero
     * has one digit, so it also counts as seconds.
     */
    public static boolean isSecondsTimestamp(long timestamp) {
        String nowCandidate = String.valueOf(System.currentTimeMillis());
        String timestampCandidate = String.valueOf(timestamp);
        
        int difference = nowCandidate.length() - timestampCandidate.length();
        return difference >= 3;
    }

    /**
     * Deletes all listed rows in one provider call with an _id IN clause, so ids 4 and 9 give _id
     * in (4,9); null or empty input does nothing.
     */
    public static void deleteMessages(Context context, Long[] mmsIds) {
        if (mmsIds == null) {
            return;
        }
        int numberOfMessages = mmsIds.length;
        if (numberOfMessages == 0) {
            return;
        }
        
        Uri baseUri = Telephony.Mms.CONTENT_URI;
        String query = "_id in (" + TextHelper.join(mmsIds, ",") + ")";
		context.getContentResolver().delete(baseUri, query, null);
    }

	/**
	 * Decodes the image, rotates it when orientation is non-zero, and saves it as JPEG no larger
	 * than desiredSize bytes. After an oversize result or an OutOfMemoryError it retries with a
	 * doubled inSampleSize; with maxRetries at 3 that allows at most four attempts, at sample
	 * sizes 1, 2, 4 and 8. Returns the saved file URI, or null when decoding gives no bitmap,
	 * every attempt fails, or an IOException occurs.
	 */
	public static Uri loadScaledBitmapUri(StreamSource streamSource, int desiredSize, int orientation) {
    	Uri scaledBitmapUri = null;
    	
        int maxRetries = 3;
        
        int inSampleSize = 1;
        while (true) {
        	boolean done = false;
        	
        	Bitmap b = null;
        	try {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // A sample size of 1 is left at the default, which decodes at full size.
                if (inSampleSize > 1) {
                	opts.inSampleSize = inSampleSize;
                }

            	InputStream inputStream = streamSource.openStream();
                
                b = BitmapUtil.readBitmapDontCatchOOM(inputStream, opts);
                if (b == null) {
                	// A null bitmap ends the loop at once with a null result, without further
                	// retries.
                	done = true;
                } else {
                    // Rotate the image if necessary.
                    if (orientation != 0) {
                    	b = BitmapUtil.rotateBitmap(b, orientation);
                    }
                    
                    scaledBitmapUri = saveBitmapAsJpeg(b, desiredSize);
                    // Still too large, so retry with a larger sample size.
                    done = scaledBitmapUri != null;
                }
        	} catch (OutOfMemoryError e) {
        		// Retry with a larger sample size.
        	} catch (IOException e) {
        		Log.e("TorneNix", e.getMessage(), e);
        		return null;
        	} finally {
            	// Each attempt's bitmap is recycled and a collection is requested before the next
            	// decode, which frees memory for the retry.
            	if (b != null) {
            		b.recycle();
            		System.gc();
            	}
            }

            if (done) {
            	break;
            }
            
            // The counter and the sample size change after every failed attempt; the loop exits
            // once the counter drops below zero, after the attempt at sample size 8.
            maxRetries--;
            inSampleSize *= 2;

            if (maxRetries < 0) {
            	break;
            }
        }

        return scaledBitmapUri;
	}
    
    /**
     * Adds each decoded string and ignores a null array; duplicates collapse because the target is
     * a set, which is why the group test counts distinct addresses.
     */
    private static void addAddresses(HashSet<String> addresses, EncodedStringValue[] encodedStringValues) {
        if (encodedStringValues != null) {
            for (EncodedStringValue encodedStringValue : encodedStringValues) {
                addresses.add(encodedStringValue.getString());
            }
        }
    }
    
    /**
     * Removes every address whose last seven digits match the given number, using the iterator so
     * that removal during the walk is allowed.
     */
    private static void removeAddress(HashSet<String> addresses, String addressToRemove) {
        Iterator<String> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            String address = iterator.next();
            if (PhoneNumbers.matchesLastSevenDigits(address, addressToRemove)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * True for null, for an empty array, or for an array whose entries are all null or empty
     * strings; a single non-empty entry makes it false.
     */
    private static boolean isEmptyAddressList(EncodedStringValue[] addresses) {
        boolean result = true;
        if (addresses == null || addresses.length == 0) {
            return true;
        }
        
        for (EncodedStringValue address : addresses) {
            if (address != null && !TextUtils.isEmpty(address.getString())) {
                result = false;
                break;
            }
        }
        return result;
    }
 
    /**
     * Inserts one addr row per value under the message's addr URI, each with its ISO-encoded text,
     * charset and the given type. The builder is cleared before each row so that no column carries
     * over; null or empty arrays insert nothing.
     */
    private static void insertAddresses(ContentResolver resolver, EncodedStringValue[] eStringValues, int addressType, Uri messageUri) {
		if (eStringValues != null && eStringValues.length > 0) {
			ContentValuesBuilder values = new ContentValuesBuilder();
			Uri uri = messageUri.buildUpon().appendPath("addr").build();
		    for (EncodedStringValue encodedStringValue : eStringValues) {
		    	values.values.clear();
		    	values.putString(Telephony.Mms.Addr.ADDRESS, PduPersister.toIsoString(encodedStringValue.getTextString()));
		    	values.putInteger(Telephony.Mms.Addr.CHARSET, encodedStringValue.getCharacterSet());
		    	values.putInteger(Telephony.Mms.Addr.TYPE, addressType);
		    	resolver.insert(uri, values.values);
		    }
		}
    }
    
    /**
     * Runs only when the save-to-gallery preference is on; it loads the stored message's
     * attachments by id and saves those whose content type is an image type.
     */
    private static void processImageParts(Context context, Uri uri) {
        if (!ChompPrefs.isSaveToGallery(context)) {
            return;
        }
        
        long id = ContentUris.parseId(uri);
        
        for (Attachment attachment : Attachment.loadForMessage(context, id)) {
            PduPart part = attachment.part;
            String contentType = new String(part.getContentType());
            if (ContentType.isImageType(contentType)) {
                attachment.saveToGallery(context);
            }
        }
    }

    /**
     * Queries the addr rows of the message id taken from the URI's last segment, filtered by
     * header type, and decodes the first row with its charset. Returns null when there is no
     * cursor, no row or an empty address.
     */
    private static String getAddressOfType(Uri mms, Context context, int type) {
        String value = null;
        String id = mms.getLastPathSegment();
        Uri.Builder uriBuilder = Telephony.Mms.CONTENT_URI.buildUpon();
        uriBuilder.appendPath(id).appendPath("addr");
        Cursor c = context.getContentResolver().query(uriBuilder.build(),
                    new String[] { Telephony.Mms.Addr.ADDRESS, Telephony.Mms.Addr.CHARSET},
                    "type=" + type, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String address = c.getString(0);
                    if (!TextUtils.isEmpty(address)) {
                        value = decodeString(c.getInt(1), address);
                    }
                }
            } finally {
                c.close();
            }
        }
        return value;
    }
}
