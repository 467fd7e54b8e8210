/*
 * A ProviderCallback that calls cancel on each advert provider it is given, suited to the
 * controller's forEachProvider loop.
 */
package com.p1.tornenix.adverts;

public final class AdvertResumeHandler implements ConversationListAdvertController.ProviderCallback {
    final ConversationListAdvertController controller;

    public AdvertResumeHandler(ConversationListAdvertController controller){
        this.controller = controller;
    }

    @Override
    public final void accept(AdProvider advertProvider) {
        advertProvider.cancel();
    }
}
