/*
 * Fetches an advertising configuration over HTTP on a repeating alarm and parses the XML into an
 * AdParseResult, using the subclass's defaultConfig() when parsing yields nothing. refresh() is
 * the entry point. It stores a yearly price, asks the application's delegate to reschedule the
 * alarm, calls fetch() with device and consent headers, records the fetch with markFetched() and
 * passes any body to applyConfig(). parseResponse() serves the string, resource and config paths.
 * Besides building the result it writes preferences: it marks providers seen and stores the GDPR
 * flag, and it may insert a special-sale message into the inbox and post a notification.
 */
package com.p1.tornenix.adverts;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tornenix.AlarmScheduler;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.UrlHelper;
import com.p1.tornenix.billing.BillingManager;
import com.p1.tornenix.billing.ProductInfo;
import com.p1.tornenix.sms.SmsMessages;
import com.tornenix.util.Util;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.XmlParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A broadcast receiver, so each subclass's onReceive handles the alarm that scheduleNextFetch()
 * sets.
 */
public abstract class AdvertsConfigDelegate extends BroadcastReceiver
{
    /**
     * Used for preferences, resources and the application object; it stays null when the
     * no-argument constructor is used.
     */
    protected Context context;
    /**
     * Lets only one refresh() run at a time on this instance; it is a separate monitor from the
     * one the synchronized methods use.
     */
    private final Object lock = new Object();
    
    
    /**
     * Receivers declared in a manifest are created through a no-argument constructor, which leaves
     * context null, so methods that read the field need the Context constructor.
     */
    AdvertsConfigDelegate()
    {
    }
    
    
    AdvertsConfigDelegate(Context context)
    {
        this.context = context;
    }
    
    
    /**
     * Returns the parsed stored config; the subclass shown routes it through parseConfig, so it
     * falls back to defaultConfig().
     */
    public abstract AdParseResult loadConfig();
    
    
    public abstract AdParseResult defaultConfig();
    
    
    /**
     * Does the network fetch on the calling thread. motivatePurchase only switches the endpoint
     * path from provider to provider-test. Every Throwable is swallowed, so a failed fetch leaves
     * the stored config as it was.
     */
    public final void refresh(boolean motivatePurchase) 
    {   
        synchronized (lock) 
        {
            try
            {
                BillingManager billingManager = new BillingManager(TorneNix.getInstance());
                // Only onProductSelected stores anything; tryNext and onFailure leave the
                // previously stored yearly price in place.
                billingManager.queryYearlyProducts(new BillingManager.ProductCallback()
                {
                    @Override
                    public final void onProductSelected(ProductInfo product)
                    {
                        ChompPrefs.setYearlyPrice(TorneNix.getInstance(), product.price);
                    }
                    
                    @Override
                    public final void tryNext()
                    {
                    }
                    
                    @Override
                    public final void onFailure()
                    {
                    }
                });
                
                // Rescheduling comes before the fetch, so the next alarm is set even when the
                // request below throws.
                TorneNix.getInstance().advertsConfigDelegate.scheduleRefresh(context);
                
                // The slot fills the %d in the host name, e.g. slot 3 gives
                // ads3.messaging.example.
                long advertId = AdSlotPicker.randomSlot();
                String url;
                if (motivatePurchase)
                {
                    url = String.format("https://ads%d.messaging.example/provider-test", advertId);
                }
                else
                {
                    url = String.format("https://ads%d.messaging.example/provider", advertId);
                }
                
                // fetch returns null for a 204 reply or a non-XML content type, and it throws for
                // any other status that is not 200.
                String response = fetch(UrlHelper.toDevUrl(url), context);
                // Runs after any fetch that did not throw, null result included, so a 204 still
                // counts as fetched; a thrown fetch skips it.
                markFetched();
                if (response != null)
                {
                    // applyConfig is reached only with a non-null body.
                    applyConfig(response);
                }
            }
            catch (Throwable t)
            {
                // Failures are ignored; the next scheduled refresh retries.
            }
        }
    }
    
    
    /**
     * Receives the raw response text; refresh() never passes null.
     */
    public abstract void applyConfig(String configString);
    
    
    /**
     * Returns the body decoded as UTF-8, or null for a 204 reply or a missing or non-XML
     * Content-Type. Statuses other than 200 and 204 raise IOException. The finally block
     * disconnects on every path.
     */
    private String fetch(String url, Context context) throws IOException, PackageManager.NameNotFoundException
    {
        // Fetch some config from the web site
        URL config = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) config.openConnection();
        try 
        {
            urlConnection.setConnectTimeout(1000 * 15);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            Locale locale = Locale.getDefault();
            // e.g. a default locale of en_GB sends en-GB, and a locale with no country sends a
            // trailing hyphen such as en-.
            urlConnection.setRequestProperty("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
            urlConnection.setRequestProperty("Accept", "text/xml; application/xml");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            String deviceModel = Build.MODEL;
            urlConnection.setRequestProperty("X-Device-Model", deviceModel);
            String deviceBrand = Build.BRAND;
            urlConnection.setRequestProperty("X-Device-Brand", deviceBrand);
            String deviceManufacturer = Build.MANUFACTURER;
            urlConnection.setRequestProperty("X-Device-Manufacturer", deviceManufacturer);
            urlConnection.setRequestProperty("X-Accept-Providers", acceptedProviders());
            String isLicensed = "false";
            // X-Licensed is the inverse of canShowAds: it is true when ads may not be shown.
            if (!AdHelper.canShowAds(context))
            {
                isLicensed = "true";
            }
            urlConnection.setRequestProperty("X-Licensed", isLicensed);
            urlConnection.setRequestProperty("X-Used-Features", ChompPrefs.getSendingStateSummary(context));
            String userAgent = System.getProperty("http.agent");
            urlConnection.setRequestProperty("X-Original-User-Agent", userAgent);
            
            // The email-hash and advertising-id headers are added only while the stored GDPR flag
            // is false, and parseResponse sets that flag from the server's config element.
            if (!ChompPrefs.isIncludeGdpr(new ConsentRecorder().appContext))
            {
                String hema = Util.buildEmailHashParam(context);
                urlConnection.setRequestProperty("X-Hema", hema);
            
                try
                {
                    // The header is left out when the id is null or when looking it up throws.
                    String advertisingId = AdHelper.fetchAdvertisingId(context);
                    if (advertisingId != null)
                    {
                        urlConnection.setRequestProperty("X-AAID", advertisingId);
                    }
                }
                catch (Exception exception) 
                {
                    // The advertising id is optional.
                }
            }
            
            String currentProvider = currentProvider(context);
            if (currentProvider != null)
            {
                urlConnection.setRequestProperty("X-Current-Provider", currentProvider);
            }
            
            long installTime;
            // firstInstallTime needs API 9, so older releases report zero install days.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            {
                installTime = 0;
            }
            else
            {
                installTime = getInstallTime(context);
            }
            
            int daysSinceInstall;
            if (installTime == 0)
            {
                daysSinceInstall = 0;
            }
            else
            {
                // Integer division gives whole days, e.g. an install 36 hours ago gives 129600000
                // / 86400000 = 1.
                daysSinceInstall = (int) ((System.currentTimeMillis() - installTime) / (24L * 60L * 60L * 1000L));
            }
            urlConnection.setRequestProperty("X-INSTALL-DAYS", daysSinceInstall + "");
            
            String usedFeatures = ChompPrefs.getSendingStateSummary(context);
            urlConnection.setRequestProperty("X-Used-Features", usedFeatures);

            // Assumes the application object is a TorneNix. Its debug info replaces the default
            // user agent, which was already sent as X-Original-User-Agent.
            String ua = ((TorneNix) context.getApplicationContext()).getDebugInfo();
            urlConnection.setRequestProperty("User-Agent", ua);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == 204)
            {
                // No new adverts config.
                return null;
            }
            if (statusCode != 200)
            {
                throw new IOException("Error code: " + statusCode);
            }

            // Only XML content types are read. Any other type, or none, leaves the try block and
            // returns null after disconnecting.
            String contentType = urlConnection.getContentType();
            if ((contentType != null) &&
                (contentType.contains("text/xml") || contentType.contains("application/xml")))
            {
                String contentEncoding = urlConnection.getContentEncoding();
                InputStream in;
                // Encodings are matched case-insensitively. The Inflater with nowrap reads deflate
                // as raw data without a zlib header.
                if ((contentEncoding != null) && contentEncoding.equalsIgnoreCase("gzip"))
                {
                    in = new GZIPInputStream(urlConnection.getInputStream());
                }
                else if ((contentEncoding != null) && contentEncoding.equalsIgnoreCase("deflate"))
                {
                    in = new InflaterInputStream(urlConnection.getInputStream(), new Inflater(true));
                }
                else
                {
                    in = urlConnection.getInputStream();
                }
                
                if (in != null)
                {
                    byte[] configBytes;
                    try
                    {
                        // The stream is closed in finally even when reading fails, and a close
                        // error is ignored so it cannot replace the read result.
                        configBytes = Util.readAllBytes(in);
                    }
                    finally
                    {
                        try
                        {
                            in.close();
                        }
                        catch (Exception exception) {}
                    }
                    
                    String configString = new String(configBytes, "UTF-8");
                    return configString;
                }
                else
                {
                    throw new IOException("InputStream is null!");
                }
            }
        } 
        finally 
        {
            urlConnection.disconnect();
        }
        return null;
    }
    
    
    protected abstract String currentProvider(Context context);


    protected abstract void markFetched();


    protected abstract String acceptedProviders();
    
    
    /**
     * Returns the package's firstInstallTime, or 0 when the lookup fails, which fetch() reports as
     * zero install days.
     */
    @TargetApi(9)
    private static long getInstallTime(Context context)
    {
        long installTime = 0;
        PackageManager packageManager = context.getPackageManager();
        try
        {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            installTime = info.firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return installTime;
    }
    
    
    /**
     * The entry point refresh() reaches through the application's delegate.
     */
    final synchronized void scheduleRefresh(Context context)
    {
        scheduleNextFetch(context);
    }


    private synchronized void scheduleNextFetch(Context context)
    {
        // The period is at least ten minutes, e.g. a stored five minutes becomes 600000 ms.
        long refreshPeriod = Math.max(ChompPrefs.getAppAdvertsConfigPeriod(context), 10 * 60 * 1000);
        
        // Use the 'duplicate id' as a repeatable, pseudo-random number
        long id = ChompPrefs.getSmsDupeId(context);
        
        // Work out hash so that phones get spread evenly over the interval
        long mod = Math.abs(id % refreshPeriod);
        
        // The offset depends only on the stored id, so each reschedule lands on the same times of
        // day, e.g. id 1234567 with period 3600000 gives mod 1234567 ms, about 20 minutes past
        // each hour counted from midnight.
        long now = System.currentTimeMillis();
        
        // Midnight this morning
        long todayInMillisec = Util.startOfDay(new Date()).getTime();
        
        // Find the first point in time, in the future, that is 'mod' after this interval
        long pollTime = todayInMillisec + mod;
        // e.g. at 10:30 with that offset, the candidate steps an hour at a time from 00:20:34
        // until it passes now plus 5 s, giving 11:20:34.
        while (pollTime < (now + (5 * 1000))) // If less than 5 seconds away, skip to the next poll time
        {
            pollTime += refreshPeriod;
        }

        // An explicit intent for the concrete subclass, so the alarm reaches that subclass's
        // onReceive.
        Intent intent = new Intent(context, getClass());
        // Request code 0 and an equal intent give the same PendingIntent each time, so cancel()
        // below removes the earlier alarm before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        AlarmScheduler.getInstance().cancel(pendingIntent);
        AlarmScheduler.getInstance().schedule(pollTime, pendingIntent);
        // Passes the epoch-millisecond time just scheduled to the subclass.
        onNextFetchScheduled(pollTime);
    }
    
    
    protected abstract void onNextFetchScheduled(long time);


    /**
     * Null, empty or malformed input all fall back to defaultConfig(), and parse exceptions are
     * logged first. A successful parse still runs parseResponse's preference writes.
     */
    public final AdParseResult parseConfig(String configString)
    {
        AdParseResult result = null;
        if ((configString != null) && !TextUtils.isEmpty(configString))
        {
            try
            {
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(false);
                XmlPullParser parser = parserFactory.newPullParser();
                parser.setInput(new StringReader(configString));
                result = parseResponse(parser, context);
            }
            catch (Exception exception)
            {
                Log.e("TorneNix", exception.getMessage(), exception);
            }
        }
        
        if (result == null)
        {
            result = defaultConfig();
        }
        return result;
    }
    
    
    /**
     * The document must start at a response element, and the loop walks its direct children until
     * END_DOCUMENT. A config child is parsed into the one AdvertsConfig, with specialSales cleared
     * first so only the last config element's sale survives. Other children with a known
     * ElementParser are parsed and added in document order, keeping the name and state lists
     * index-aligned. Unknown names add nothing.
     */
    private static AdParseResult parseResponse(XmlPullParser parser, Context context) throws XmlPullParserException, IOException
    {
        XmlParserUtils.expectStartTag(parser, "response");

        // Parse the XML
        int parentDepth = parser.getDepth();
        int depth = parentDepth + 1;
        
        ArrayList<String> providerNames = new ArrayList<String>();
        ArrayList<AdParser.ParseState> providerStates = new ArrayList<AdParser.ParseState>();
        AdvertsConfig config = new AdvertsConfig();
        while (true)
        {
            XmlParserUtils.skipToDepth(parser, depth);
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
            {
                break;
            }
            
            String name = parser.getName();
            if (name.equalsIgnoreCase("config"))
            {
                config.specialSales = null;
                config.parse(parser, context);
            }
            else
            {
                AdParser elementParser = ElementParser.createParser(name);
                if (elementParser != null)
                {
                    AdParser.ParseState parseState = elementParser.parse(parser);
                    providerNames.add(name);
                    providerStates.add(parseState);
                }
            }
        }
        
        // If there's a special sale
        if ((config.specialSales != null) && (config.specialSales.text != null))
        {
            // Ensure that if we 'show' this provider we'll mark if as shown.
            if (!ChompPrefs.markProviderSeen(context, String.valueOf(config.specialSales.id)))
            {
                // This runs only when markProviderSeen returned false for the sale id. The test
                // below needs one of three cases. includeLicensed needs hasAnyAdvert() or positive
                // voucher credit. includeUnlicensed needs hasAdverts() false and zero credit.
                // includeTrial needs an active trial. In every case the text is rejected when
                // isAmazonInstall() is true and it contains "play.google" or "Google".
                TorneNix torneNix = (TorneNix)context.getApplicationContext();
                if (
                    ((config.specialSales.includeLicensed && (torneNix.hasAnyAdvert() || ChompPrefs.getVoucherCreditTotal(context) > 0)) ||
                     (config.specialSales.includeUnlicensed && !torneNix.hasAdverts() && (ChompPrefs.getVoucherCreditTotal(context) == 0)) ||
                     (config.specialSales.includeTrial && ChompPrefs.isTrialActive(context))) &&
                    (!(torneNix.isAmazonInstall() && (config.specialSales.text.contains("play.google") || config.specialSales.text.contains("Google"))))
                   )
                {
                    // Add the sale to the inbox
                    SmsMessages.insertSelfSms(config.specialSales.text, context);
                    
                    // Taskbar notification
                    MessageNotifier.showInfoNotification(context, config.specialSales.text, !config.specialSales.silent);
    
                    // Records the sale id as last shown, after the inbox message and the
                    // notification.
                    ChompPrefs.setLastShownProvider(context, String.valueOf(config.specialSales.id));
                }
            }
        }
        
        // A GDPR value in the config replaces the stored one, which decides whether fetch() sends
        // the email-hash and advertising-id headers.
        if (config.includedInGdpr != null)
        {
            ConsentRecorder consentRecorder = new ConsentRecorder();
            ChompPrefs.setIncludeGdpr(consentRecorder.appContext, config.includedInGdpr);
        }
        
        // We've parsed it all okay so update our memory of which providers we've seen.
        if (providerNames.size() == 1)
        {
            // Reached when exactly one provider element was parsed. Zero or several record the
            // marker "multiple" below, a name acceptedProviders() also sends.
            ChompPrefs.markProviderSeen(context, providerNames.get(0));
        }
        else
        {
            ChompPrefs.markProviderSeen(context, "multiple");
        }
        
        // Returned even when no provider element was found, with empty lists.
        return new AdParseResult(providerNames, providerStates, config);
    }
    
    
    /**
     * Uses the same parser for a bundled XML resource. Any failure is rethrown as a
     * RuntimeException instead of falling back.
     */
    final AdParseResult parseResource(int configResource)
    {
        AdParseResult result = null;
        XmlResourceParser parser = context.getResources().getXml(configResource);
        try
        {
            result = parseResponse(parser, context);
        }
        catch (Exception exception)
        {
            throw new RuntimeException(exception);
        }
        return result;
    }


    
    /**
     * Unlike parseConfig, returns null on a parse failure with no fallback, after logging and
     * reporting it. Only an XmlPullParserException from creating the parser reaches the caller.
     */
    static AdParseResult parseString(String configString, Context context) throws XmlPullParserException 
    {
        AdParseResult result = null;
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(false);
        XmlPullParser parser = parserFactory.newPullParser();
        try
        {
            parser.setInput(new StringReader(configString));
            result = parseResponse(parser, context);
        }
        catch (Exception exception)
        {
            Log.e("TorneNix", exception.getMessage(), exception);
            
            // De-obufscate the error for debugging by sending off the config.
            String acceptProviders = AppAdvertsConfigDelegate.getAcceptedProviders(context);
            Throwable rootCause = Util.getRootCause(exception);
            // The report is sent only when a root cause exists and is not an Error.
            if (rootCause != null && !(rootCause instanceof Error))
            {
                
                HttpURLConnection urlConnection = null;
                try
                {
                    URL url = new URL(String.format(
                            "https://ads%d.messaging.example/provider-error",
                            AdSlotPicker.randomSlot()));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    
                    urlConnection.setConnectTimeout(1000 * 15);
                    urlConnection.setRequestProperty("X-Device-Model", Build.MODEL);
                    urlConnection.setRequestProperty("X-Accept-Providers", acceptProviders);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    
                    // Send over the exception that was thrown
                    // to help track down the problem.
                    PrintWriter writer = null;
                    try
                    {
                        urlConnection.connect();

                        // An autoflush writer over the request body: the message, the stack trace
                        // and then the full config text.
                        writer = new PrintWriter(urlConnection.getOutputStream(), true);
                        writer.println("Error: " + exception.getMessage());
                        writer.print("Stacktrace: ");
                        exception.printStackTrace(writer);
                        writer.println();
                        writer.println("Config: " + configString);
                        writer.flush();

                        // Reading the response completes the request; its content is discarded.
                        InputStream in = urlConnection.getInputStream();
                        try
                        {
                            Util.readAllBytes(in);
                        }
                        finally
                        {
                            try
                            {
                                in.close();
                            }
                            catch (Exception exception2) {}
                        }
                    }
                    finally
                    {
                        // Closing the writer also closes the connection's output stream.
                        if (writer != null)
                        {
                            writer.close();
                        }
                    }
                }
                catch (IOException exception2)
                {
                    // Reporting the error is best effort only.
                }
                finally
                {
                    if (urlConnection != null)
                    {
                        urlConnection.disconnect();
                    }
                }
            }
        }
    
        return result;
    }
}
