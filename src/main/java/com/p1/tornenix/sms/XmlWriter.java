/*
 * Writes indented XML to the writer field, which must be non-null before any call. startTag prints
 * "<name" and leaves the tag open; the next startTag, writeText or endTag prints the closing ">".
 * Only text content is escaped.
 */
package com.p1.tornenix.sms;

import java.io.PrintWriter;

/**
 * Very simple class for writing xml files.  Does not do any
 * encoding of the element names.  The text content is the only thing that's encoded.
 */
public final class XmlWriter {
    PrintWriter writer;
    /**
     * Sets indentation for startTag at four spaces per level. startTag raises it, while
     * closePendingTag and endTag both lower it, clamped at zero, so startTag("a") then
     * startTag("b") prints both tags with no indent.
     */
    private int depth = 0;
    boolean pendingTagClose = false;
    
    public void startTag(String name) {
        closePendingTag();
        
        for (int i = 0; i < depth; i++) {
            writer.print("    ");
        }
        writer.print("<");
        writer.print(name);
        pendingTagClose = true;
        
        depth++;
    }

    public void endTag(String name) {
        closePendingTag();
        decreaseDepth();
        
        writer.print("</");
        writer.print(name);
        writer.print(">");
    }

    public void writeElement(String name, String contents) {
        startTag(name);
        writeText(contents);
        endTag(name);
    }
    
    public void writeText(String text) {
        closePendingTag();
        writer.print(escapeXml(text));
    }

    static String escapeXml(String s) {
        int length = s.length();
        StringBuilder sb = new StringBuilder(length);
        for (int offset = 0; offset < length;) {
            // Walks by code point so a surrogate pair stays together and passes through unchanged;
            // among single chars only <, > and & become entities.
            int codePoint = s.codePointAt(offset);
            offset += Character.charCount(codePoint);

            char[] chars = Character.toChars(codePoint);
            if (chars.length != 1) {
                sb.append(chars);
            } else {
                char c = chars[0];
                switch (c) {
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '&': sb.append("&amp;"); break;
                    default: sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    private void decreaseDepth() {
        depth--;
        if (depth < 0) {
            depth = 0;
        }
    }
    
    private void closePendingTag() {
        if (pendingTagClose) {
            decreaseDepth();
            writer.print(">");
            pendingTagClose = false;
        }
    }
}
