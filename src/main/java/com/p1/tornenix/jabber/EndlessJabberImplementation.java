package com.p1.tornenix.jabber;

/**
 * The app's side of the EndlessJabber integration: EndlessJabberSetup names this class to the SDK,
 * which creates it by name. The SDK asks nothing of it here.
 */
public final class EndlessJabberImplementation implements com.mariussoft.endlessjabber.sdk.b_2 {
    public EndlessJabberImplementation() {
    }
}
