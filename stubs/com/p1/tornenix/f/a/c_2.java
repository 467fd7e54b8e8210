/*
 * Stand-in for the repackaged libphonenumber's Phonemetadata (com.p1.tornenix.f.a.c_2): read-only
 * views of the served library's metadata, under the field names the app reads.
 */
package com.p1.tornenix.f.a;

import com.google.i18n.phonenumbers.Phonemetadata.NumberFormat;
import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c_2 {
    private c_2() {
    }

    /** NumberFormat. */
    public static final class a_2 {
        /** Pattern the national number must match. */
        public final String a;
        /** Format, with $1, $2, ... for the groups of a. */
        public final String b;
        /** National prefix formatting rule. */
        public final String d;
        /** Domestic carrier code formatting rule. */
        public final String e;
        final NumberFormat real;

        a_2(NumberFormat real) {
            this.real = real;
            this.a = real.getPattern();
            this.b = real.getFormat();
            this.d = real.getNationalPrefixFormattingRule();
            this.e = real.getDomesticCarrierCodeFormattingRule();
        }
    }

    /** PhoneMetadata. */
    public static final class b_2 {
        private static final Map<PhoneMetadata, b_2> VIEWS = new ConcurrentHashMap<PhoneMetadata, b_2>();

        /** General description of the region's numbers. */
        public final d_2 a;
        /** Country calling code. */
        public final int b;
        /** Whether e is set. */
        public final boolean d;
        /** Preferred extension prefix. */
        public final String e;
        /** National formats. */
        public final List<a_2> h;
        /** International formats. */
        public final List<a_2> i;
        final PhoneMetadata real;

        private b_2(PhoneMetadata real) {
            this.real = real;
            this.a = new d_2(real.getGeneralDesc());
            this.b = real.getCountryCode();
            this.d = real.hasPreferredExtnPrefix();
            this.e = real.getPreferredExtnPrefix();
            this.h = formats(real.getNumberFormatList());
            this.i = formats(real.getIntlNumberFormatList());
        }

        /** The view of the served library's metadata; null for null. */
        static b_2 of(PhoneMetadata real) {
            if (real == null) {
                return null;
            }
            b_2 view = VIEWS.get(real);
            if (view == null) {
                view = new b_2(real);
                VIEWS.put(real, view);
            }
            return view;
        }

        private static List<a_2> formats(List<NumberFormat> real) {
            List<a_2> list = new ArrayList<a_2>(real.size());
            for (NumberFormat format : real) {
                list.add(new a_2(format));
            }
            return Collections.unmodifiableList(list);
        }
    }

    /** PhoneNumberDesc. */
    public static final class d_2 {
        /**
         * Possible-number pattern: any run of digits as long as the region's numbers can be
         * (the served library keeps possible lengths instead of this pattern).
         */
        public final String b;

        d_2(PhoneNumberDesc real) {
            int min = Integer.MAX_VALUE;
            int max = -1;
            for (int length : real.getPossibleLengthList()) {
                if (length > 0) {
                    min = Math.min(min, length);
                    max = Math.max(max, length);
                }
            }
            if (max < 0) {
                // No lengths known: any length a national number may have.
                min = 2;
                max = 17;
            }
            // Only the shortest and longest lengths count, so gaps are filled: lengths {7, 10}
            // give \d{7,10}, which also matches 8 or 9 digits that the library's own check against
            // the lengths {7, 10} refuses.
            this.b = min == max ? "\\d{" + min + "}" : "\\d{" + min + "," + max + "}";
        }
    }
}
