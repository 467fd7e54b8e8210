/*
 * Stand-in for the repackaged libphonenumber's Phonenumber (com.p1.tornenix.f.a.d_2): the parsed
 * number the app fills in step by step.
 */
package com.p1.tornenix.f.a;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public final class d_2 {
    private d_2() {
    }

    /** PhoneNumber. */
    public static class a_2 {
        /** Country calling code. */
        public int a;
        /** Whether c holds the national number. */
        public boolean b;
        /** National number, without leading zeros. */
        public long c;
        /** Whether e holds an extension. */
        public boolean d;
        /** Extension. */
        public String e = "";
        /** Whether the national number starts with zeros that c does not hold. */
        public boolean g;
        /** How many leading zeros, when g is set. */
        public int i = 1;

        /** setCountryCode */
        public a_2 a(int countryCode) {
            this.a = countryCode;
            return this;
        }

        /** Takes the fields the served library set on its copy. */
        final void copyFrom(PhoneNumber number) {
            if (number.hasCountryCode()) {
                a = number.getCountryCode();
            }
            if (number.hasItalianLeadingZero()) {
                g = number.isItalianLeadingZero();
            }
            if (number.hasNumberOfLeadingZeros()) {
                i = number.getNumberOfLeadingZeros();
            }
        }
    }
}
