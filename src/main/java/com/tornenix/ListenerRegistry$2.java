package com.tornenix;

    /**
     * Visitor that likewise tells each live listener it has become visible.
     */
    final class ListenerRegistry$2 implements ListenerRegistry.ListenerVisitor {
        final ListenerRegistry registry;

        ListenerRegistry$2(ListenerRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onNotify(ListenerRegistry.RegistryListener listener) {
            listener.onVisible();
        }
    }
