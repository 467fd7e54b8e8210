/*
 * Each listener passed to onNotify gets onVisible called; the constructor only keeps the registry
 * reference, and onNotify does not read it.
 */
package com.tornenix;

    /**
     * Visitor that tells each live listener it has become visible.
     */
    final class MemoryWantedVisitor implements ListenerRegistry.ListenerVisitor {
        final ListenerRegistry registry;

        MemoryWantedVisitor(ListenerRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onNotify(ListenerRegistry.RegistryListener listener) {
            listener.onVisible();
        }
    }
