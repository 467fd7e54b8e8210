package com.p1.tornenix.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.p1.tornenix.media.MediaSpanFactory;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Parses the attachments string written by Draft.setText: zero or more
 * "[uri,contentType,start,end]" groups placed back to back.
 */
public final class AttachmentSpans {
    /**
     * Signals that input ended or a group was malformed. buildText treats it as the normal end of
     * parsing.
     */
    final static class ParseFailure extends Exception {
    }

    final static class SpanTokenizer {
        String text;
        int pos;

        SpanTokenizer(String text) {
            pos = 0;
            this.text = text;
        }

        /**
         * Gets the next token delimited by a comma or '[' or ']'.
         * 
         * @return The next token
         * @throws ParseFailure if there are no more tokens to be had.
         */
        public final String nextToken() throws ParseFailure {
            if (pos >= text.length()) {
                throw new ParseFailure();
            }
            // Skips one leading delimiter: either the opening '[' or the ',' left by the previous
            // token. For example, with "[a,b,1,2]" and pos 0, the tokens come out as "a", "b", "1"
            // and "2", leaving pos on the final ']'.
            if (text.charAt(pos) == ',' || text.charAt(pos) == '[' || text.charAt(pos) == ']') {
                pos++;
            }

            if (pos >= text.length()) {
                throw new ParseFailure();
            }

            int nextPos = text.indexOf(']', pos);
            int nextComma = text.indexOf(',', pos);
            
            // This local pos shadows the field. this.pos still marks the token start until the end
            // of the method moves it onto the delimiter. A token ends at the first ',' or ']',
            // whichever comes first.
            int pos = -1;
            if (nextComma != -1 || nextPos != -1) {
                if (nextComma == -1) {
                    pos = nextPos;
                } else if (nextPos == -1) {
                    pos = nextComma;
                } else {
                    pos = Math.min(nextComma, nextPos);
                }
            }

            // No ',' or ']' remains, so the token has no terminator.
            if (pos == -1) {
                throw new ParseFailure();
            }

            String ret = text.substring(this.pos, pos);
            this.pos = pos;
            return ret;
        }

        /**
         * Moves the token pointer so that it is pointing to the next '['.
         * @throws ParseFailure if there is no next '[', so end of line.
         */
        public final void skipToNextSpan() throws ParseFailure {
            // Leaves pos on the next '[' so the loop in buildText continues. Running off the end
            // throws ParseFailure, which ends that loop.
            if (text.charAt(pos) != '[') {
                while(text.charAt(pos) != '[') {
                    pos++;
                    if (pos >= text.length()) {
                        throw new ParseFailure();
                    }
                }
            }
            
        }
    }

    
    /**
     * Builds an editable spannable string from a messageString and spans string.
     * @param messageString text to use to build the spannable. Eg "TExt Message"
     * @param spansString Encoding of spans to create.
     *   If null or empty then returns {@link SpannableStringBuilder} with just messageString.   
     */
    public final SpannableStringBuilder buildText(String messageString, String spansString, Context context) {
        SpannableStringBuilder messageText = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(messageString)) {
            messageText.append(messageString);
        }
        if (TextUtils.isEmpty(spansString)) {
            return messageText;
        }
        
        // [uri,contentType,start,end][uri,contentType,start,end][uri,contentType,start,end]
        try {
            SpanTokenizer t = new SpanTokenizer(spansString);
            try {
                // Each pass reads exactly four tokens. start and end become character offsets into
                // messageString, so they must lie within it. Parsing normally stops with
                // ParseFailure once no '[' follows. Any other exception, such as a bad number or
                // an out-of-range offset, also stops it, and spans already set are kept.
                while (spansString.charAt(t.pos) == '[') {
                    String uriString = t.nextToken();
                    String contentType = t.nextToken();
                    String start = t.nextToken();
                    String end = t.nextToken();
                    messageText.setSpan(
                        MediaSpanFactory.create(context, Uri.parse(uriString), contentType),
                        Integer.parseInt(start),
                        Integer.parseInt(end),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    t.skipToNextSpan();
                }
                throw new IllegalStateException("Expected next char to be a '[");
            } catch (AttachmentSpans.ParseFailure pf) {
            }
        } catch (Exception e) {
            Object args[] = new Object[] {this, messageString, spansString, e};
        }
        return messageText;
    }
    
    /**
     * Creates a list of Uris that were used to generate the spans string.
     * Just looks for the left most string up to the first ',' and creates a URI out of it.
     */
    public static ArrayList<Uri> parseUris(String spansString) {
        // Null or empty input gives an empty list. Splitting on '[' and ']' yields one
        // "uri,type,start,end" token per group, and the URI is the text before its first comma.
        // Every group must contain a comma, since indexOf returning -1 makes substring throw.
        ArrayList<Uri> uries = new ArrayList<Uri>();
        if (!TextUtils.isEmpty(spansString)) {
            StringTokenizer tokenizer = new StringTokenizer(spansString, "[]", false);
            while(tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                uries.add(Uri.parse(token.substring(0, token.indexOf(","))));
            }
        }
        return uries;
    }
}
