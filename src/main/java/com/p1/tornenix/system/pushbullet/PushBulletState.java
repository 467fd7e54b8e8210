/*
 * Eagerly created singleton with a private constructor that holds a Context and a
 * ContactPhotoFactory in public fields.
 */
package com.p1.tornenix.system.pushbullet;

import android.content.Context;

import com.p1.tornenix.activities.conversationlist.ContactPhotoFactory;

public final class PushBulletState {

    public static PushBulletState instance = new PushBulletState();

    public Context context;
    public ContactPhotoFactory conversationListHelper = new ContactPhotoFactory();
    
    private PushBulletState() {
    }
}
