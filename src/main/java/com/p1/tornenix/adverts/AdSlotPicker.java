/*
 * Derives a slot from the stored SMS dupe id: an id of 37 gives 6.
 */
package com.p1.tornenix.adverts;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;

public final class AdSlotPicker {
    static long randomSlot() {
        return Math.abs((ChompPrefs.getSmsDupeId(TorneNix.getInstance()) % 16L) + 1);
    }
}
