/*
 * Holds three fixed sample ads with long and short titles, descriptions and labels, plus one
 * shared index. When AppConfig.useSampleAds is set, AdViewBinder advances that index to cycle
 * through the samples.
 */
package com.p1.tornenix.adverts.nativeads.facebook;

public final class SampleAds {
    static final SampleAd[] SAMPLES = new SampleAd[] {
        new SampleAd(
                "Twenty Character Chr",
                "1. More than seventy character description, more than seventy character description end.",
                "More Than Twenty Five Character 2345"
                ),
        new SampleAd(
                "Twenty Character Chr",
                "2. More than seventy character description, more than seventy character description end.",
                "Twenty Five Character 2345"
                ),
        new SampleAd("A way much more longer title that should be very long",
                "Short description", 
                "Short")
    };
    
    private static final SampleAds INSTANCE = new SampleAds();
    public static SampleAds getInstance() {
        return INSTANCE;
    }
    
    /**
     * Starts at -1 so the first increment selects sample 0; it is package-private and AdViewBinder
     * reads and writes it directly.
     */
    int index = -1;
    
    private SampleAds() {
    }
    
    /**
     * POJO like Facebook Ad 
     */
    public static final class SampleAd  {
        /**
         * These fields hold the title, description and call-to-action text that the binder would
         * otherwise read from a real ad.
         */
        final String title;
        final String description;
        final String cta;
        SampleAd(String title, String description, String cta) {
            this.title = title;
            this.description = description;
            this.cta = cta;
        }
    }
}
