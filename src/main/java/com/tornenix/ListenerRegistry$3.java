package com.tornenix;

    /**
     * Visitor that tells each live listener it has been hidden.
     */
    final class ListenerRegistry$3 implements ListenerRegistry.ListenerVisitor {
        final ListenerRegistry registry;

        ListenerRegistry$3(ListenerRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onNotify(ListenerRegistry.RegistryListener listener) {
            listener.onHidden();
        }
    }
