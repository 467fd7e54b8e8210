/*
 * Context wrapper whose getResources returns a ThemedResources over the wrapped context's
 * resources. The second constructor argument is the context that ThemedResources reads theme
 * attributes and preferences from.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public final class ThemedContextWrapper extends ContextWrapper {
    private final ThemedResources themedResources;

    public ThemedContextWrapper(Context context, Context context2) {
        super(context);
        this.themedResources = new ThemedResources(context2, super.getResources());
    }

    @Override
    public final Resources getResources() {
        return this.themedResources;
    }
}
