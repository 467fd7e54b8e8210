package com.p1.tornenix.adverts;

public final class AdvertsConfig {
    /**
     * Stays null unless an included-in-gdpr element is read.
     */
    Boolean includedInGdpr;
    SpecialSales specialSales;

    static final class SpecialSales {
        long id;
        boolean includeUnlicensed;
        boolean includeLicensed;
        public boolean includeTrial;
        boolean silent;
        String text;
    }
}
