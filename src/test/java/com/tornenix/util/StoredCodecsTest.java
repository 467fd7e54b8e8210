package com.tornenix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;

/**
 * The encodings that end up in stored data: template bodies in a backup file (StringCodec),
 * Base64 of signatures and keys, cache file names (HexUtil, ContentCache.keyFor).
 */
@RunWith(HostRunner.class)
public class StoredCodecsTest {

    @Test
    public void templateBodySurvivesEncodingAsPlainBase64Text() throws Exception {
        String body = "  Hi <b>&amp; \"you\"\n\ttab\u0001 \uD83D\uDE00 caf\u00e9  ";
        String encoded = StringCodec.encode(body);
        assertTrue(encoded, encoded.matches("[A-Za-z0-9+/=]*"));
        assertEquals(body, StringCodec.decode(encoded));
        // The encoded form is the Base64 of the UTF-8 bytes, so other readers of the file can decode it.
        assertEquals("Y2Fmw6k=", StringCodec.encode("caf\u00e9"));
        assertEquals("", StringCodec.decode(StringCodec.encode("")));
    }

    @Test
    public void base64IsStandardAndDecodingIgnoresLineBreaksButRejectsGarbage() {
        assertEquals("aGVsbG8=", Base64Codec.encode("hello".getBytes()));
        assertArrayEquals("hello world".getBytes(), Base64Codec.decode("aGVsbG8g\nd29y\r\nbGQ="));
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        assertArrayEquals(all, Base64Codec.decode(Base64Codec.encode(all)));
        try {
            Base64Codec.decode("not base64!");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void cacheKeysAreLowerCaseHexOfTheMd5() throws Exception {
        assertEquals("0fa000ff", HexUtil.bytesToHex(new byte[] {0x0f, (byte) 0xa0, 0x00, (byte) 0xff}));
        assertEquals("", HexUtil.bytesToHex(new byte[0]));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", ContentCache.keyFor(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ContentCache.keyFor("abc"));
    }

    @Test
    public void retrierRethrowsTheLastRuntimeExceptionUnchangedAfterThreeTries() {
        final int[] calls = {0};
        final IllegalArgumentException failure = new IllegalArgumentException("no thread");
        try {
            new Retrier().execute(new Retrier.Attempt<Long>() {
                @Override
                public Long attempt() {
                    calls[0]++;
                    throw failure;
                }
            });
            fail();
        } catch (IllegalArgumentException e) {
            assertSame(failure, e);
        }
        assertEquals(3, calls[0]);

        calls[0] = 0;
        long result = new Retrier().execute(new Retrier.Attempt<Long>() {
            @Override
            public Long attempt() throws Exception {
                if (++calls[0] < 2) {
                    throw new java.io.IOException("busy");
                }
                return 42L;
            }
        });
        assertEquals(42L, result);
        assertEquals(2, calls[0]);
    }
}
