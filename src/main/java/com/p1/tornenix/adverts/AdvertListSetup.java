/*
 * A ProviderCallback that calls onStart on each advert provider it is given, suited to the
 * controller's forEachProvider loop.
 */
package com.p1.tornenix.adverts;

public final class AdvertListSetup implements ConversationListAdvertController.ProviderCallback {
    final ConversationListAdvertController controller;

    public AdvertListSetup(ConversationListAdvertController controller){
        this.controller = controller;
    }

    @Override
    public final void accept(AdProvider advertProvider) {
        advertProvider.onStart();
    }
}
