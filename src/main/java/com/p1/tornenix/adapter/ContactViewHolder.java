/*
 * Holds one autocomplete row's labels and photo view together with the name and number the row
 * currently shows. On construction the holder registers itself as a photo listener with the
 * app-wide ContactsCache, so photo loads that finish later call onPhotoLoaded, which redraws only
 * when the loaded number matches this row's current number.
 */
package com.p1.tornenix.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactPhotoLoader;
import com.tornenix.ContactsCache;
import com.tornenix.PhoneNumberContext;
import com.tornenix.ResourceIds;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.activities.conversationlist.ContactPhotoFactory;

public final class ContactViewHolder implements ContactPhotoLoader.PhotoLoadListener {
    /**
     * Shared by every holder and passed to PhoneNumbers.isSameNumber for each number comparison.
     */
    private static PhoneNumberContext photoCache = new PhoneNumberContext();
    String displayName;
    String number;
    final ContactsCache contactCache = TorneNix.getInstance().smsIndex;

    TextView nameLabel;
    TextView hintLabel;
    TextView numberLabel;

    private ImageView photo;
    private final ContactPhotoFactory photoBuilder;

    public ContactViewHolder(View view) {
        contactCache.addPhotoListener(this);
        
        nameLabel = (TextView) ViewUtils.findView(view, ResourceIds.Id.contact_name_label);
        hintLabel = (TextView) ViewUtils.findView(view, ResourceIds.Id.contact_hint_label);
        numberLabel = (TextView) ViewUtils.findView(view, ResourceIds.Id.contact_number_label);
        this.photo = (ImageView) ViewUtils.findView(view, ResourceIds.Id.photo);
        this.photoBuilder = new ContactPhotoFactory();
    }
    
    @Override
    public void onPhotoLoaded(String number, ContactInfo info, Bitmap photo) {
        // Rows are recycled, so a late photo for a number the row no longer shows is ignored.
        if (PhoneNumbers.isSameNumber(number, this.number, photoCache)) {
            setPhoto(photo);
        }
    }

    void setPhoto(Bitmap photo) {
        // The drawable is built from displayName, so callers set it before calling, as bindView
        // does.
        this.photo.setImageDrawable(photoBuilder.createDrawable(photo, this.displayName, nameLabel.getContext(), 1, -1L));
    }
}
