/*
 * SAX handler that turns a license XML reply into fields the caller reads after parsing. The text
 * buffer is cleared at every start and end tag, so each end tag sees only the text since the last
 * tag boundary. A voucher start tag creates a fresh SmsHeader, its child end tags fill that
 * header, and the voucher end tag appends it to vouchers. Other end tags set top-level fields such
 * as the signature, signed payload, response type, messages and registration flags, and state
 * moves to 1 after country-code and to 2 after license.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class LicenseXmlHandler extends DefaultHandler
{
    /**
     * Accumulates character data for the element being read; characters may arrive in several
     * chunks, so it is appended rather than assigned.
     */
    private StringBuffer text = new StringBuffer();
    private SmsHeader currentVoucher;
    public int state = 0;
    Context context;
    boolean notRegistered = false;
    boolean recipientNotRegistered = false;
    private boolean inError;
    String errorMessage;
    String message;
    public long signedAt = -1L;
    String signedPayload;
    String responseType;
    String signature;
    ArrayList<SmsHeader> vouchers = new ArrayList<SmsHeader>();

    public LicenseXmlHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public final void characters(char characters[], int start, int length) throws SAXException
    {
        text.append(new String(characters, start, length));
    }

    @Override
    public final void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes)
            throws SAXException
    {
        // Dropping earlier text means a parent's own text that comes before a child tag is lost;
        // only text after the last tag boundary reaches endElement.
        text.delete(0, text.length());

        if (localName.equals("voucher"))
        {
            currentVoucher = new SmsHeader();
        }
    }

    @Override
    public final void endElement( String namespaceUri, String localName, String qualifiedName )
        throws SAXException
    {
        // Token, credits-left, country-code, expires-at, the prefix tags and mobile-number all
        // write into currentVoucher, which only a voucher start tag creates, so these elements
        // must appear inside a voucher.
        if (localName.equals("token"))
        {
            currentVoucher.token = text.toString();
        }
        else if (localName.equals("credits-left"))
        {
            // Unlike signed and expires-at, a non-numeric credits-left is not caught here, so its
            // NumberFormatException ends the parse.
            currentVoucher.kind = Integer.parseInt(text.toString());
        }
        else if (localName.equals("country-code"))
        {
            currentVoucher.sender = text.toString();
            state = 1;
        }
        else if (localName.equals("license"))
        {
            state = 2;
        }
        else if (localName.equals("signed"))
        {
            try
            {
                // The raw text is kept even when it is not a number; signedAt then keeps its
                // initial -1.
                signedPayload = text.toString();
                signedAt = Long.parseLong(text.toString());
            }
            catch (NumberFormatException e)
            {}
        }
        else if (localName.equals("expires-at"))
        {
            try
            {
                // The value is read as seconds and stored as milliseconds, e.g. 60 becomes 60000;
                // non-numeric text leaves the timestamp unchanged.
                currentVoucher.timestamp = Long.parseLong(text.toString()) * 1000;
            }
            catch (NumberFormatException e)
            {
            }
        }
        else if (localName.equals("ndd-prefixes"))
        {
            currentVoucher.subject = text.toString();
        }
        else if (localName.equals("idd-prefixes"))
        {
            currentVoucher.recipient = text.toString();
        }
        else if (localName.equals("mobile-number"))
        {
            currentVoucher.body = text.toString();
        }
        else if (localName.equals("voucher"))
        {
            vouchers.add(currentVoucher);
        }
        else if (localName.equals("type") && text != null && text.toString().equals("ERROR"))
        {
            inError = true;
        }
        else if (localName.equals("message") && inError)
        {
            errorMessage = text.toString();
        }
        else if (localName.equals("not-registered"))
        {
            notRegistered = Boolean.parseBoolean(text.toString());
        }
        else if (localName.equals("recipient-not-registered"))
        {
            // Any non-empty text counts as true, so even "false" sets the flag, while
            // not-registered above uses Boolean.parseBoolean, where only a case-insensitive "true"
            // gives true.
            recipientNotRegistered = !TextUtils.isEmpty(text);
        }
        else if (localName.equals("type"))
        {
            responseType = text.toString();
        }
        else if (localName.equals("sig"))
        {
            signature = text.toString();
        }
        else if (localName.equals("message") && !inError)
        {
            message = text.toString();
        }

        text.delete(0, text.length());
    }
}
