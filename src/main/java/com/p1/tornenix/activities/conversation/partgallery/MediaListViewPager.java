/*
 * A view pager that can jump to the page for a given MMS id or media part, searching the list set
 * with setMediaPartList. Both searches fall back to page 0 when nothing matches.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.Context;
import android.util.AttributeSet;

import com.p1.tornenix.base.BaseViewPager;

public class MediaListViewPager extends BaseViewPager {
    private MediaPartList mediaParts;
    
    public MediaListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * A linear search picks the first part with this MMS id. With no list set it does nothing;
     * with no match it goes to page 0.
     */
    public void setCurrentMmsId(long mmsId) {
        if (mediaParts == null)
            return;
        
        int position = 0;
        int len = mediaParts.size();
        for (int i = 0; i < len; i++) {
            if (mediaParts.get(i).mmsId == mmsId)
            {
                position = i;
                break;
            }
        }
        
        setCurrentItem(position);
    }
    
    /**
     * Matches with MediaPart.equals, which compares the MMS id and part id only.
     */
    public void setCurrentPart(MediaPart mediaPart) {
        if (mediaParts == null || mediaPart == null)
            return;
        
        int position = 0;
        int len = mediaParts.size();
        for (int i = 0; i < len; i++) {
            if (mediaParts.get(i).equals(mediaPart))
            {
                position = i;
                break;
            }
        }
        
        setCurrentItem(position);
    }
    
    public void setMediaPartList(MediaPartList mediaParts) {
        this.mediaParts = mediaParts;
    }
}
