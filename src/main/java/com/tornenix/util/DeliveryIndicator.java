/*
 * Picks one of three delivery drawables (complete, failed or pending) for an integer status by
 * testing its bits. Zero means complete; otherwise the upper 16 bits, when any are set, take
 * precedence over the low byte.
 */
package com.tornenix.util;

import com.tornenix.ResourceIds;

public final class DeliveryIndicator {
    
    /**
     * Get the delivery indicator icon.
     * @param status the status number
     * @return the deliver indicator
     */
    public static int getDeliveryIndicator(final int status) {
        int icon;
        
        if (status == 0) {
            icon = ResourceIds.Drawable2.delivery_complete_indicator;
        }
        else if ((status & 0xFFFF0000) != 0) {
            // Arithmetic shift of the whole value, so 0x00020000 gives 2 and is complete, while
            // 0x03010000 gives 0x0301 and falls through to the mask test, which it matches, so it
            // is failed.
            if ((status >> 16) == 2) {
                icon = ResourceIds.Drawable2.delivery_complete_indicator;
            }
            else if ((status & 0x03000000) == 0x03000000) {
                icon = ResourceIds.Drawable2.delivery_failed_indicator;
            }
            else {
                icon = ResourceIds.Drawable2.delivery_pending_indicator;
            }
        }
        else {
            // Reached only when the upper 16 bits are all zero; 0x80 marks failed, so 0x81 is
            // failed and 0x01 is pending.
            if ((status & 0x80) != 0) {
                icon = ResourceIds.Drawable2.delivery_failed_indicator;
            }
            else {
                icon = ResourceIds.Drawable2.delivery_pending_indicator;
            }
        }
        
        return icon;
    }

}
