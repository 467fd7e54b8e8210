/*
 * Stand-in for the renamed charset library's UCS-2 encoding (codec.charset): UTF-16BE, two
 * octets per UTF-16 unit, eight bits per octet. Not the original library's code.
 */
package codec.charset;

import java.io.UnsupportedEncodingException;

public class Utf16BeEncoding implements CharsetEncoding {
    private static final String CHARSET = "UTF-16BE";

    public Utf16BeEncoding() throws UnsupportedEncodingException {
        // Fails here, not on first use, when the platform lacks the charset.
        "".getBytes(CHARSET);
    }

    @Override
    public byte[] encode(String text) {
        try {
            return text.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String decode(byte[] octets) {
        try {
            return new String(octets, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getBitsPerOctet() {
        return 8;
    }
}
