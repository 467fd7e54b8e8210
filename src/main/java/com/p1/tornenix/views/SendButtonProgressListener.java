package com.p1.tornenix.views;

import com.c.a.l;

public final class SendButtonProgressListener implements l.b_2 {
    final SendButton button;
    
    public SendButtonProgressListener(SendButton sendButton) {
        button = sendButton;
    }

    @Override
    public final void a(l animation) {
        // Copies the Float from animation.e() into the ring. Any other boxed type throws
        // ClassCastException.
        button.sendProgress.setProgress((Float)animation.e());
    }
}
