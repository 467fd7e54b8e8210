package com.tornenix;

public final class UrlHelper
{
    public static String toDevUrl(String url)
    {
        if (AppConfig.runningUnderTest)
            return url.replaceFirst("http:\\/\\/", "http:\\/\\/d.");
        else
            return url;
    }
}
