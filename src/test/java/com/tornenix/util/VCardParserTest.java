/*
 * Tests VCardParser.parseName on card texts given as UTF-8 bytes: formatted name over structured
 * name, group prefixes, escapes, folded and quoted-printable lines in a named charset, and null
 * for anything with no usable name. It needs no Android context, so it runs without HostRunner.
 */
package com.tornenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** VCardParser.parseName decides whether an MMS text part is stored as a vCard and what it shows. */
public class VCardParserTest {

    /**
     * parseName takes bytes, so each card is encoded as UTF-8 first.
     */
    private static String name(String card) throws Exception {
        return VCardParser.parseName(card.getBytes("UTF-8"));
    }

    @Test
    public void formattedNameWinsOverStructuredName() throws Exception {
        assertEquals("Jane Q. Doe", name("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;Q.;;\r\nFN:Jane Q. Doe\r\nTEL:+15550100\r\nEND:VCARD\r\n"));
    }

    @Test
    public void structuredNameIsPutInDisplayOrderWhenThereIsNoFormattedName() throws Exception {
        // The N fields are family;given;middle;prefix;suffix. They are shown as prefix, given,
        // family, suffix, and the empty middle is skipped.
        assertEquals("Dr. John Smith Jr.", name("BEGIN:VCARD\nVERSION:2.1\nN:Smith;John;;Dr.;Jr.\nEND:VCARD"));
        // The "item1." group prefix does not hide FN, and the escaped comma comes out as a plain
        // comma.
        assertEquals("O'Brien, Ltd", name("BEGIN:VCARD\nVERSION:3.0\nitem1.FN:O'Brien\\, Ltd\nEND:VCARD"));
    }

    @Test
    public void foldedQuotedPrintableNameInItsCharsetIsDecoded() throws Exception {
        // An "=" at the end of a line joins it to the next line. The =XX octets are read in
        // ISO-8859-1, so E9 and FC give é and ü.
        assertEquals("Ren\u00e9e M\u00fcller",
                name("BEGIN:VCARD\r\nVERSION:2.1\r\nFN;CHARSET=ISO-8859-1;ENCODING=QUOTED-PRINTABLE:Ren=E9e =\r\nM=FCller\r\nEND:VCARD"));
        // A line starting with whitespace continues the previous one. The line break and one space
        // are dropped, and the second space stays.
        assertEquals("Anna Lee", name("BEGIN:VCARD\r\nFN:Anna\r\n  Lee\r\nEND:VCARD"));
    }

    @Test
    public void plainTextOrACardWithoutANameGivesNull() throws Exception {
        // Text without BEGIN:VCARD, a card with no name lines, a structured name whose parts are
        // all empty, and null input each give null.
        assertNull(name("FN: see you at 5"));
        assertNull(name("BEGIN:VCARD\nVERSION:3.0\nTEL:+15550100\nEND:VCARD"));
        assertNull(name("BEGIN:VCARD\nN:;;;;\nEND:VCARD"));
        assertNull(VCardParser.parseName(null));
    }
}
