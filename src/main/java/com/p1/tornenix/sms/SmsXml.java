package com.p1.tornenix.sms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.MessageInfo;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.TextHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Helper for creating and parsing the xml in the data portion of the validation requests.
 */
public final class SmsXml {

  /**
   * Timestamps carry milliseconds and a numeric UTC offset, from the SSS and Z pattern letters.
   */
  public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z");

  /**
   * Builds the xml for an sms.
   * @param recipients The recipient/s.
   * @param text The text.
   * @param voucherCount The number of vouchers to add.
   * @param context A context.
   * @param timestamp The timestamp to use in the message.
   * @return The built xml.
   */
  public static String buildMessage(String recipients, String text, int voucherCount, Context context, Date timestamp) {
    // The whole document is built in memory and returned as one string.
    XmlWriter xml = new XmlWriter();
    StringWriter writer = new StringWriter();
    xml.writer = new PrintWriter(writer, true);
    // The declaration is printed directly so it is the first line, before any tag.
    xml.writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
    xml.startTag("sms");
    xml.writeElement("timestamp", TIMESTAMP_FORMAT.format(timestamp));

    xml.startTag("recipients");
    xml.writeElement("to", recipients);
    xml.endTag("recipients");

    xml.startTag("vouchers");
    // Each voucher returned becomes one token element, in the order given.
    for (MessageInfo voucher: ChompPrefs.getVouchersUpTo(voucherCount, context)) {
      xml.startTag("token");
      // Disabled vouchers also carry the device id hash as an hsid attribute.
      if (!voucher.enabled) {
        String deviceIdHash = ChompPrefs.getDeviceIdHash(context);
        // Adds the hsid attribute to the token element just opened.
        if (!xml.pendingTagClose) {
          throw new IllegalStateException("Not in an opened element");
        }
        // Raw attribute text is valid only while the token start tag is still unclosed, so this
        // must stay before writeText.
        xml.writer.print(" ");
        xml.writer.print("hsid");
        xml.writer.print("=\"");
        // The value is escaped because it sits inside a double-quoted attribute.
        xml.writer.print(XmlWriter.escapeXml(deviceIdHash));
        xml.writer.print("\"");
      }
      xml.writeText(voucher.name);
      xml.endTag("token");
    }
    xml.endTag("vouchers");
    
    xml.writeElement("message", text);
    xml.endTag("sms");
    // Flushed before the buffer is read so no output is left in the PrintWriter.
    xml.writer.flush();
    Logger2.debug("TorneNix", "created message: \n" + writer.toString()); 
    return writer.toString();
  }
  
  /**
   * Builds the xml for a license validation request.
   * @param token The token to include, or null for none.
   * @param context A context.
   * @return The xml to use to post to the validation server.
   */
  public static String buildLicenseRequest(String token, Context context) {
    // Checked serializer and package lookup failures are rethrown unchecked, so callers never see
    // a partial document.
    try {
      // The application context must be a TorneNix instance, or this cast throws.
      TorneNix app = ((TorneNix)context.getApplicationContext());
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true);
      serializer.startTag(null, "license-request");
      writeElement("version", TorneNix.getVersionName(), serializer);
      writeElement("sessionid", app.deviceId, serializer);
      writeElement("product", "torneNix", serializer);
      writeElement("hsid", ChompPrefs.getDeviceIdHash(context), serializer);
      // With a null token the element is left out entirely, not written empty.
      if (token != null) {
        writeElement("token", token, serializer);
      }
      serializer.endTag(null, "license-request");
      serializer.endDocument();
      serializer.flush();
      return writer.toString();
    } catch (IOException ex) {
      throw new RuntimeException("Failed to create xml serializer", ex);
    } catch (PackageManager.NameNotFoundException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * A null value still writes the element, just with no text content.
   */
  public static void writeElement(String name, String value, XmlSerializer serializer) throws IOException {
    serializer.startTag("", name);
    if (value != null) {
      serializer.text(TextHelper.replaceSupplementary(value));
    }
    serializer.endTag("", name);
  }
  
  /**
   * Writes "true" or "false" as the element text.
   */
  public static void writeBooleanElement(String name, boolean value, XmlSerializer serializer) throws IOException {
    writeElement(name, new Boolean(value).toString(), serializer);
  }
  
  /**
   * Handles the result of a validation request.
   * @param responseXml The returned xml from the validation server.
   * @param context A context.
   * @return The message from the response.
   * @throws LicenseException If the xml states that the license request failed.
   * @throws SAXException If the xml could not be parsed.
   */
  public static String parseLicenseResponse(String responseXml, Context context) throws SAXException, LicenseException {
    LicenseXmlHandler handler = new LicenseXmlHandler(context);
    Xml.parse(responseXml, handler);
    
    // State 0 stores the vouchers, 1 applies them as rules, 2 applies them and then sets or clears
    // the licence; other states change nothing.
    switch (handler.state) {
      case 0:
        // Copy vouchers into arrays because that's what the prefs interface uses.
        String[] vouchers = new String[handler.vouchers.size()];
        for (int i = 0; i < vouchers.length; ++i) {
          vouchers[i] = handler.vouchers.get(i).token;
        }
        int[] voucherKinds = new int[handler.vouchers.size()];
        for (int i = 0; i < voucherKinds.length; ++i) {
          voucherKinds[i] = handler.vouchers.get(i).kind;
        }
        ChompPrefs.saveVouchers(vouchers, voucherKinds, context);
        break;
        
      case 1:
        applyRules(context, handler);
        break;

      case 2:
        applyRules(context, handler);
        // A trial licence needs a signature, a signed payload and the response type "trial"; if
        // any is missing, the licensed flag is cleared unless an error is about to be thrown.
        if (handler.signedPayload != null && handler.signature != null &&
            "trial".equals(handler.responseType)) {
          TorneNix application = (TorneNix)context.getApplicationContext();
          application.advertManager.startTrial(handler.signature, handler.signedPayload);
        } else if (handler.errorMessage == null) {
          ChompPrefs.setLicensed(context, false);
        }
        break;

      default:
        break;
    }
    
    // The error is thrown only after the switch, so preference changes made above are kept.
    if (handler.errorMessage != null) {
      throw new LicenseException(handler.errorMessage);
    }
    
    return handler.message; 
  }

  /**
   * Each voucher adds an SMS rule and is then marked activated, in list order.
   */
  private static void applyRules(Context context, LicenseXmlHandler handler) {
    for (SmsHeader sms : handler.vouchers) {
      ChompPrefs.addSmsRule(context, sms.token, sms.kind, sms.sender, sms.recipient, sms.subject, sms.body);
      ChompPrefs.setVoucherActivated(context, sms.token);
    }
  }
}
