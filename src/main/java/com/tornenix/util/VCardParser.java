/*
 * Pulls a single display name out of raw vCard bytes. parseName decodes the bytes as UTF-8,
 * unfolds continuation lines, and reads property lines only from the first BEGIN:VCARD up to its
 * END:VCARD. FN and N values are quoted-printable decoded when their parameters ask for it. FN is
 * then unescaped, while N is split on unescaped semicolons and reordered by displayOrder. A
 * non-empty FN always wins over N, and later repeats of either property are ignored.
 */
package com.tornenix.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the contact name from a vCard (versions 2.1, 3.0 and 4.0).
 */
public final class VCardParser {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private VCardParser() {
    }

    /**
     * Returns the formatted name (FN) of the first card in data, or, when it has none, the
     * structured name (N) put in display order ("prefix given middle family suffix"). Returns null
     * when data is null, is not a vCard, or the card has no non-empty name. Lines may be folded,
     * values may be quoted-printable (with a CHARSET parameter) and may use vCard 3.0 escapes.
     */
    public static String parseName(byte[] data) {
        if (data == null) {
            return null;
        }
        String text = new String(data, UTF_8);
        // Unfold: a line break followed by a space or tab continues the previous line.
        String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').replaceAll("\n[ \t]", "").split("\n");

        boolean inCard = false;
        String formattedName = null;
        String structuredName = null;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // The first colon splits the name and parameters from the value, so colons inside the
            // value are kept; lines with no colon, such as blank lines, are skipped.
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String[] nameAndParams = line.substring(0, colon).split(";");
            // Locale.US keeps the upper-casing of names such as "begin" from depending on the
            // default locale.
            String name = nameAndParams[0].trim().toUpperCase(Locale.US);
            // Drop a group prefix such as "item1.".
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                name = name.substring(dot + 1);
            }
            String value = line.substring(colon + 1);

            // Lines before the first BEGIN are skipped by the next branch, and END breaks out of
            // the loop, so only the first card is read.
            if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
                inCard = true;
            } else if (!inCard) {
                continue;
            } else if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
                break;
            } else if (name.equals("FN") || name.equals("N")) {
                boolean quotedPrintable = false;
                Charset charset = UTF_8;
                // Parameters match in any case, and both the bare "QUOTED-PRINTABLE" form and
                // "ENCODING=QUOTED-PRINTABLE" are accepted; CHARSET is only used when decoding
                // quoted-printable bytes.
                for (int p = 1; p < nameAndParams.length; p++) {
                    String param = nameAndParams[p].trim().toUpperCase(Locale.US);
                    if (param.equals("QUOTED-PRINTABLE") || param.equals("ENCODING=QUOTED-PRINTABLE")) {
                        quotedPrintable = true;
                    } else if (param.startsWith("CHARSET=")) {
                        try {
                            charset = Charset.forName(param.substring("CHARSET=".length()));
                        } catch (Exception e) {
                            // An unknown charset falls back to UTF-8.
                        }
                    }
                }
                if (quotedPrintable) {
                    // A soft line break ("=" at the end of a line) joins it to the next line.
                    while (value.endsWith("=") && i + 1 < lines.length) {
                        value = value.substring(0, value.length() - 1) + lines[++i];
                    }
                    value = decodeQuotedPrintable(value, charset);
                }
                if (name.equals("FN")) {
                    // Only the first FN is kept, even if it is empty; an empty FN then falls
                    // through to N at the end.
                    if (formattedName == null) {
                        formattedName = unescape(value).trim();
                    }
                } else if (structuredName == null) {
                    // N is not unescaped as a whole here, so that an escaped "\;" stays inside its
                    // part when displayOrder splits it.
                    structuredName = displayOrder(value);
                }
            }
        }
        if (formattedName != null && formattedName.length() > 0) {
            return formattedName;
        }
        if (structuredName != null && structuredName.length() > 0) {
            return structuredName;
        }
        return null;
    }

    /**
     * N is "family;given;middle;prefix;suffix"; gives the non-empty parts as
     * "prefix given middle family suffix".
     */
    private static String displayOrder(String value) {
        String[] parts = splitUnescaped(value);
        // Indexes into the N parts in display order; "Doe;John;Q;Dr.;Jr." gives "Dr. John Q Doe
        // Jr.", and parts that are missing or blank are left out.
        int[] order = { 3, 1, 2, 0, 4 };
        StringBuilder result = new StringBuilder();
        for (int index : order) {
            if (index < parts.length) {
                String part = unescape(parts[index]).trim();
                if (part.length() > 0) {
                    if (result.length() > 0) {
                        result.append(' ');
                    }
                    result.append(part);
                }
            }
        }
        return result.toString();
    }

    /** Splits on ';' that are not escaped with a backslash. */
    private static String[] splitUnescaped(String value) {
        ArrayList<String> parts = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                // The escaped pair is kept with its backslash so unescape can undo it later; a
                // lone trailing backslash stays an ordinary character.
                current.append(c).append(value.charAt(++i));
            } else if (c == ';') {
                parts.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        // The last part is always added, so "" gives one empty part and "a;" gives "a" and "".
        parts.add(current.toString());
        return parts.toArray(new String[parts.size()]);
    }

    /** Undoes the vCard escapes \\, \; \, and \n. */
    private static String unescape(String value) {
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                // Any other escaped character is kept without its backslash; for example "\,"
                // gives ",".
                result.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /** "=XX" gives the byte 0xXX; the bytes are then read in the given charset. */
    private static String decodeQuotedPrintable(String value, Charset charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2))) {
                // Each hex pair becomes one byte, so "=C3=A9" read as UTF-8 gives "é".
                bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                // Plain characters are encoded in the same charset so they join the decoded bytes
                // before the single decode at the end.
                byte[] encoded = String.valueOf(c).getBytes(charset);
                bytes.write(encoded, 0, encoded.length);
            }
        }
        return new String(bytes.toByteArray(), charset);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
