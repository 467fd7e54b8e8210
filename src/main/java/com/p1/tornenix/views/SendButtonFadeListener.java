package com.p1.tornenix.views;

import android.os.Build;

import com.c.a.l;

final class SendButtonFadeListener implements l.b_2 {
    final SendButton button;

    SendButtonFadeListener(SendButton sendButton) {
        button = sendButton;
    }

    @Override
    public final void a(l animation) {
        // View.setAlpha exists only from API 11, so older releases skip this update.
        if (Build.VERSION.SDK_INT >= 11) {
            button.sendProgress.setAlpha((Float)animation.e());
        }
    }
}
