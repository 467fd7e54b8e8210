/*
 * Each listener the registry passes in gets onVisible called, just as in MemoryWantedVisitor;
 * onNotify does not read the stored registry.
 */
package com.tornenix;

    /**
     * Visitor that likewise tells each live listener it has become visible.
     */
    final class MemoryAdvisedVisitor implements ListenerRegistry.ListenerVisitor {
        final ListenerRegistry registry;

        MemoryAdvisedVisitor(ListenerRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onNotify(ListenerRegistry.RegistryListener listener) {
            listener.onVisible();
        }
    }
