/*
 * Concrete delegate that keeps the fetched config text in preferences, publishes parsed results to
 * the application and starts AdhocService when its alarm fires. It falls back to the bundled
 * adverts_config XML resource.
 */
package com.p1.tornenix.adverts;

import android.content.Context;
import android.content.Intent;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.system.AdhocService;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class AppAdvertsConfigDelegate extends AdvertsConfigDelegate
{
    
    public AppAdvertsConfigDelegate()
    {
    }
    
    
    public AppAdvertsConfigDelegate(Context context)
    {
        super(context);
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The alarm does no work here beyond starting AdhocService.
        AdhocService.start(context, false);
    }


    @Override
    public final AdParseResult loadConfig()
    {
        return parseConfig(ChompPrefs.getAdvertsConfigString(context));
    }


    @Override
    public final AdParseResult defaultConfig()
    {
        return parseResource(ResourceIds.Xml2.adverts_config);
    }
    
    
    @Override
    public final void applyConfig(String configString)
    {
        try
        {
            // The string is saved only after it parses and is handed to the application. Bad XML
            // makes parseString return null, which leaves the stored string unchanged.
            AdParseResult adParseResult = parseString(configString, context);
            if (adParseResult != null)
            {
                ((TorneNix)context.getApplicationContext()).setAdvertConfig(adParseResult);
                ChompPrefs.setAdvertsConfigString(context, configString);
            }
        }
        catch (XmlPullParserException exception)
        {
            throw new RuntimeException(exception);
        }
    }


    @Override
    final protected void markFetched()
    {
        ChompPrefs.setAppAdvertsLastFetch(context, System.currentTimeMillis());
    }
    
    
    static public String getAcceptedProviders(Context context)
    {
        // Goes through the delegate the application holds, not necessarily this one.
        return Util.getApplication(context).advertsConfigDelegate.acceptedProviders();
    }


    @Override
    final protected String acceptedProviders()
    {
        // "config" and "multiple" always come first, e.g. "config, multiple, a, b" with two
        // enabled providers.
        ArrayList<String> providers = new ArrayList<String>();
        providers.add("config");
        providers.add("multiple");
        providers.addAll(ConversationListAdvertController.getEnabledProviderNames());
        return TextHelper.join(providers, ", ");
    }


    @Override
    protected final void onNextFetchScheduled(long pollTime)
    {
        // Stores the alarm time that scheduleNextFetch() just set.
        ChompPrefs.setNextFetchTime(context, pollTime);
    }


    @Override
    final protected String currentProvider(Context context)
    {
        return ChompPrefs.getAppAdvertsCurrentProvider(context);
    }
}
