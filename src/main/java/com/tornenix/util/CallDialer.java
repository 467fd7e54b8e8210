/*
 * Places a phone call with an ACTION_CALL intent once CALL_PHONE is held, asking for the
 * permission through a PermissionRequester when needed. The instance keeps the requester, context
 * and number until the grant callback runs, and an optional listener is told of the call just
 * before the intent starts.
 */
package com.tornenix.util;

import android.Manifest;
import android.content.Context;

public final class CallDialer {
    private PermissionRequester permissionRequester;
    Context context;
    String phoneNumber;
    public CallStartedListener callStartedListener;

    public CallDialer() {}

    /**
     * Builds a fresh instance, so no CallStartedListener can be attached on this path.
     */
    public static void placeCall(PermissionRequester permissionRequester, Context context,
            String phoneNumber) {
        new CallDialer(permissionRequester, context, phoneNumber).dial();
    }
    

    public CallDialer(PermissionRequester permissionRequester, Context context, String phoneNumber)
    {
        this.permissionRequester = permissionRequester;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    public final void dial() {
        // No denial callback is passed, so a refused permission ends without any call or notice.
        this.permissionRequester.requestPermission(Manifest.permission.CALL_PHONE,
                new PermissionRequester.GrantedCallback() {
                    @Override
                    public final void onGranted() {
                        if (callStartedListener != null) {
                            callStartedListener.onCallStarted();
                        }
                        CallDialer.this.context.startActivity(PhoneNumbers.buildCallIntent(CallDialer.this.phoneNumber));
                    }
                }, null);
    }
    
    public interface CallStartedListener {
        void onCallStarted();
    }
}
