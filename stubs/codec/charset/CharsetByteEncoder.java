/*
 * Stand-in for the renamed charset library's GSM encoding (codec.charset): the GSM 03.38 default
 * 7-bit alphabet and its extension table, one octet per septet (not packed), seven bits each.
 * A character outside both tables becomes '?'. Not the original library's code.
 */
package codec.charset;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class CharsetByteEncoder implements CharsetEncoding {
    /** Escape to the extension table. */
    private static final int ESCAPE = 0x1B;
    private static final byte UNKNOWN = '?';

    /**
     * The default alphabet by septet value; 0x1B is the escape and holds no character. 0x09 is the
     * c with cedilla, given lower case as in the first GSM 03.38 table.
     */
    private static final String DEFAULT_TABLE =
            "@\u00A3$\u00A5\u00E8\u00E9\u00F9\u00EC\u00F2\u00E7\n\u00D8\u00F8\r\u00C5\u00E5"
            + "\u0394_\u03A6\u0393\u039B\u03A9\u03A0\u03A8\u03A3\u0398\u039E\u0000\u00C6\u00E6\u00DF\u00C9"
            + " !\"#\u00A4%&'()*+,-./"
            + "0123456789:;<=>?"
            + "\u00A1ABCDEFGHIJKLMNO"
            + "PQRSTUVWXYZ\u00C4\u00D6\u00D1\u00DC\u00A7"
            + "\u00BFabcdefghijklmno"
            + "pqrstuvwxyz\u00E4\u00F6\u00F1\u00FC\u00E0";

    /** Extension table: septet after the escape, and its character. */
    private static final int[] EXTENSION_CODES = {0x0A, 0x14, 0x28, 0x29, 0x2F, 0x3C, 0x3D, 0x3E, 0x40, 0x65};
    private static final char[] EXTENSION_CHARS = {'\f', '^', '{', '}', '\\', '[', '~', ']', '|', '\u20AC'};

    private static final Map<Character, Integer> DEFAULT_CODES = new HashMap<Character, Integer>();
    private static final Map<Character, Integer> EXTENDED_CODES = new HashMap<Character, Integer>();
    static {
        for (int i = 0; i < DEFAULT_TABLE.length(); i++) {
            if (i != ESCAPE) {
                DEFAULT_CODES.put(DEFAULT_TABLE.charAt(i), i);
            }
        }
        for (int i = 0; i < EXTENSION_CODES.length; i++) {
            EXTENDED_CODES.put(EXTENSION_CHARS[i], EXTENSION_CODES[i]);
        }
    }

    public CharsetByteEncoder() {
    }

    @Override
    public byte[] encode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            Integer code = codePoint <= Character.MAX_VALUE ? DEFAULT_CODES.get((char) codePoint) : null;
            if (code != null) {
                out.write(code);
                continue;
            }
            code = codePoint <= Character.MAX_VALUE ? EXTENDED_CODES.get((char) codePoint) : null;
            if (code != null) {
                out.write(ESCAPE);
                out.write(code);
            } else {
                out.write(UNKNOWN);
            }
        }
        return out.toByteArray();
    }

    @Override
    public String decode(byte[] octets) {
        StringBuilder text = new StringBuilder(octets.length);
        for (int i = 0; i < octets.length; i++) {
            int septet = octets[i] & 0x7F;
            if (septet != ESCAPE) {
                text.append(DEFAULT_TABLE.charAt(septet));
            } else if (i + 1 < octets.length) {
                int extended = octets[++i] & 0x7F;
                text.append(extendedChar(extended));
            } else {
                // A lone escape at the end stands for nothing printable: shown as a space.
                text.append(' ');
            }
        }
        return text.toString();
    }

    /**
     * A septet with no entry in the extension table is shown as its default-table character
     * (GSM 03.38).
     */
    private static char extendedChar(int septet) {
        for (int i = 0; i < EXTENSION_CODES.length; i++) {
            if (EXTENSION_CODES[i] == septet) {
                return EXTENSION_CHARS[i];
            }
        }
        return septet == ESCAPE ? ' ' : DEFAULT_TABLE.charAt(septet);
    }

    @Override
    public int getBitsPerOctet() {
        return 7;
    }
}
