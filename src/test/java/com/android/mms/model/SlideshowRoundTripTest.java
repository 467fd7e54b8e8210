/*
 * Host-run tests that build a two-part MMS body (UTF-8 text plus a small JPEG file), turn it into
 * a SlideshowModel, store it as a draft and read it back, checking after each step that the same
 * two parts, bytes and sizes come out. The second test also stores the message in MmsCache and
 * checks the cache row's columns. setUp creates the JPEG and the body afresh for each test.
 */
package com.android.mms.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.android.mms.ui.MessageUtils;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.MmsCache;
import com.tornenix.util.Util;

import host.HostStores;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A text+image message body goes through the slideshow model, is stored as the app stores an MMS
 * and is read back the way the MMS cache reads it: the same parts come out each time.
 */
@RunWith(HostRunner.class)
public class SlideshowRoundTripTest {
    /**
     * Ends in one non-ASCII character, so the UTF-8 length exceeds the char count: 13 ASCII bytes
     * plus 3 for that character give 16, which is the text's share in the size checks.
     */
    private static final String TEXT = "See you at 8 \u263A";
    /**
     * Static, but rewritten by setUp before every test. The JPEG encoder decides its length, so
     * the checks use IMAGE.length rather than a fixed number.
     */
    private static byte[] IMAGE;

    private Context context;
    private PduBody body;

    @Before
    public void setUp() throws Exception {
        HostStores.register();
        context = RuntimeEnvironment.getApplication();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        IMAGE = jpeg.toByteArray();
        // The picture part refers to this file by a file URI instead of carrying inline data, so
        // reading the part back means opening that URI.
        File image = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(IMAGE);
        }
        body = new PduBody();
        PduPart text = new PduPart();
        text.setContentType("text/plain".getBytes());
        text.setCharset(CharacterSets.UTF_8);
        text.setContentLocation("text_0.txt".getBytes());
        text.setData(TEXT.getBytes(StandardCharsets.UTF_8));
        body.addPart(text);
        PduPart picture = new PduPart();
        picture.setContentType("image/jpeg".getBytes());
        picture.setContentLocation("photo.jpg".getBytes());
        picture.setDataUri(Uri.fromFile(image));
        body.addPart(picture);
    }

    @Test
    public void textAndImageComeBackAsTheSamePartsBeforeAndAfterStoring() throws Exception {
        SlideshowModel slideshow = SlideshowModel.createFromPduBody(context, body);
        assertEquals(1, slideshow.size());
        assertEquals(1, MessageUtils.getAttachmentType(slideshow));
        // The model size is the text's encoded bytes plus the image bytes, for example 16 +
        // IMAGE.length.
        assertEquals(TEXT.getBytes(StandardCharsets.UTF_8).length + IMAGE.length, slideshow.currentMessageSize);
        assertSameParts(slideshow.toPduBody());

        // Stores the slideshow as a draft message; the returned URI identifies it for reloading
        // and for the cache test.
        Uri stored = MmsUtils.persistSendReq(MmsUtils.createSendReq(null, null), slideshow, context, Telephony.Mms.Draft.CONTENT_URI);
        // The model now reads its image from the stored message.
        assertEquals("content", slideshow.get(0).image.getUri().getScheme());

        // Reloading from the stored message must give back identical parts, which shows nothing is
        // lost in storage.
        SlideshowModel reloaded = SlideshowModel.createFromMessageUri(context, stored);
        assertEquals(1, reloaded.size());
        assertEquals(TEXT, ((TextModel) reloaded.get(0).a).getText().toString());
        assertSameParts(reloaded.toPduBody());
    }

    @Test
    public void mmsCacheRowDescribesTheStoredTextAndImage() throws Exception {
        SlideshowModel slideshow = SlideshowModel.createFromPduBody(context, body);
        Uri stored = MmsUtils.persistSendReq(MmsUtils.createSendReq(null, null), slideshow, context, Telephony.Mms.Draft.CONTENT_URI);

        MmsCache.store(context, stored, 7L, 1000L, false);

        // Looks the row up by msg_id, the numeric id at the end of the stored message URI. The
        // order of the projection fixes the column indexes read below.
        Cursor row = context.getContentResolver().query(MmsCache.MMS_CACHE_URI,
                new String[] { "text", "attachment_type", "content_type", "message_size", "data_uri" },
                "msg_id = ?", new String[] { Long.toString(ContentUris.parseId(stored)) }, null);
        try {
            assertTrue(row.moveToFirst());
            assertEquals(TEXT, row.getString(0));
            assertEquals(1, row.getInt(1));
            assertEquals("image/jpeg", row.getString(2));
            assertEquals(TEXT.getBytes(StandardCharsets.UTF_8).length + IMAGE.length, row.getInt(3));
            assertArrayEquals(IMAGE, read(Uri.parse(row.getString(4))));
        } finally {
            // Closed in finally so that a failed assertion does not leak the cursor.
            row.close();
        }
    }

    /**
     * Checks order as well as content: text first with its UTF-8 charset, then the JPEG with its
     * original content location and identical bytes.
     */
    private void assertSameParts(PduBody parts) throws Exception {
        assertEquals(2, parts.getPartsNum());
        assertEquals("text/plain", new String(parts.getPart(0).getContentType()));
        assertEquals(CharacterSets.UTF_8, parts.getPart(0).getCharset());
        assertEquals(TEXT, new String(parts.getPart(0).getData(), StandardCharsets.UTF_8));
        assertEquals("image/jpeg", new String(parts.getPart(1).getContentType()));
        assertEquals("photo.jpg", new String(parts.getPart(1).getContentLocation()));
        assertArrayEquals(IMAGE, read(parts.getPart(1).getDataUri()));
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return Util.readAllBytes(in);
        }
    }
}
