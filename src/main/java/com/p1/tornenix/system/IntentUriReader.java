/*
 * Reads a Uri from an intent's extras. getUriFromIntent builds a c_2.a_2 from the intent and, when
 * its field a is non-null, walks the c_2.a() entries in order. It stops at the first entry under
 * which a has a parcelable array extra.
 */
package com.p1.tornenix.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.b.a.a.c_2;

public final class IntentUriReader {
    public c_2 extractor;
    public static final IntentUriReader instance = new IntentUriReader();

    private IntentUriReader() {
    }

    public static Uri getUriFromIntent(Intent intent) {
        Bundle[] bundleArr = new Bundle[0];
        c_2.a_2 extractorFactory = new c_2.a_2(intent);
        if (extractorFactory.a != null) {
            int i = 0;
            while (true) {
                if (i >= c_2.a().size()) {
                    break;
                }
                Parcelable[] parcelableArrayExtra = extractorFactory.a.getParcelableArrayExtra(c_2.a().get(i));
                if (parcelableArrayExtra != null) {
                    bundleArr = new Bundle[parcelableArrayExtra.length];
                    for (int i2 = 0; i2 < parcelableArrayExtra.length; i2++) {
                        bundleArr[i2] = (Bundle) parcelableArrayExtra[i2];
                    }
                    break;
                } else {
                    i++;
                }
            }
        }
        // The array's elements are cast to Bundle, so a non-Bundle element throws. With no
        // matching extra or an empty array, the result is null; otherwise it is the first bundle's
        // "uri" entry.
        return bundleArr.length == 0 ? null : (Uri) bundleArr[0].getParcelable("uri");
    }
}
