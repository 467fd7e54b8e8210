package com.tornenix;

    /**
     * Visitor that tells each live listener it has become visible.
     */
    final class ListenerRegistry$1 implements ListenerRegistry.ListenerVisitor {
        final ListenerRegistry registry;

        ListenerRegistry$1(ListenerRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onNotify(ListenerRegistry.RegistryListener listener) {
            listener.onVisible();
        }
    }
