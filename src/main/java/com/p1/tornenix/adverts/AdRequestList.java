/*
 * Keeps ad providers in request order together with a per-provider load status. Both add and addAd
 * record NONE for each appended provider, so adding the same provider again resets its status.
 */
package com.p1.tornenix.adverts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AdRequestList extends ArrayList<AdProvider> {
    final Map<AdProvider, LoadStatus> statusByAd = new HashMap<AdProvider, LoadStatus>();

    enum LoadStatus {
        NONE,
        SUCCEEDED,
        FAILED
    }

    public AdRequestList() {
        super();
    }

    @Override
    public boolean add(AdProvider a) {
        return addAd(a);
    }

    public boolean addAd(AdProvider a) {
        boolean r = super.add(a);
        if (r) {
            statusByAd.put(a, LoadStatus.NONE);
        }
        return r;
    }
}
