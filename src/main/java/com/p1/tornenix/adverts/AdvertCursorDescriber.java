/*
 * Formats an item for TextHelper by casting it to AdProvider and returning its placement string.
 */
package com.p1.tornenix.adverts;

import com.tornenix.util.TextHelper;

public final class AdvertCursorDescriber implements TextHelper.ItemFormatter {
    final ConversationListAdvertController controller;

    public AdvertCursorDescriber(ConversationListAdvertController controller){
        this.controller = controller;
    }

    @Override
    public final String format(Object object) {
        // Any object that is not an AdProvider makes this cast throw ClassCastException.
        AdProvider provider = (AdProvider) object;
        return provider.placement;
    }
}
