package com.p1.tornenix.adverts;

import android.view.View;

/**
 * Notified when the various events of the advert view happen.
 */
public interface AdvertViewListener {
    /** Called when the advert is loaded. */
    void onAdLoaded(View advert);
    
    /** Called when ad loading fails. 
     * @param errorResultCode An error description from the ad provider. */
    void onAdFailed(View advert, String errorResultCode);
    
    /** Called when the ad is clicked. */
    void onAdClicked(View advert);
    
    /** Called when the ad is expanded. */
    void onAdExpanded(View advert);
    
    /** Called when the ad is collapsed. */
    void onAdCollapsed(View advert);
}
