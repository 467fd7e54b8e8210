/*
 * A ProviderCallback that calls onStop on each advert provider it is given, suited to the
 * controller's forEachProvider loop.
 */
package com.p1.tornenix.adverts;

public final class AdvertStopHandler implements ConversationListAdvertController.ProviderCallback {
    final ConversationListAdvertController controller;

    public AdvertStopHandler(ConversationListAdvertController controller){
        this.controller = controller;
    }

    @Override
    public final void accept(AdProvider advertProvider) {
        advertProvider.onStop();
    }
}
