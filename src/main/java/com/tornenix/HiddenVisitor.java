/*
 * Each listener it is handed gets onHidden called, and nothing more happens; the registry field is
 * stored but never read here.
 */
package com.tornenix;

    /**
     * Visitor that tells each live listener it has been hidden.
     */
    final class HiddenVisitor implements ListenerRegistry.ListenerVisitor {
        final ListenerRegistry registry;

        HiddenVisitor(ListenerRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onNotify(ListenerRegistry.RegistryListener listener) {
            listener.onHidden();
        }
    }
