package com.p1.tornenix.sms;

import android.content.Context;

import org.xml.sax.SAXException;

/**
 * Request task for the "deliver" call; the reply is parsed as a license response.
 */
public final class DeliverSmsTask extends SmsSendTask
{
    public DeliverSmsTask(String deliverMessage, Context context, String uri)
    {
        super(deliverMessage, context, uri);
    }
    
    /**
     * The reply is only parsed for its license content; parse and send errors propagate to the
     * caller.
     */
    @Override
    protected final void deliver(String replyMessage) throws SmsSendException, SAXException
    {
        SmsXml.parseLicenseResponse(replyMessage, context);
    }
}
