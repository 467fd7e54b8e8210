package com.p1.tornenix.views;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;

/**
 * A clickable span that reports the last path segment of its URL.
 */
public final class PathClickSpan extends ClickableSpan {
    private String url;

    /**
     * Listens for clicks on each path.
     */
    public interface PathListener {
        /**
         * Called when a path section is clicked.
         *
         * @param path Last path.
         */
        public void onPathClicked(final String path);
    }

    /**
     * Held weakly. Once the listener is collected, clicks do nothing.
     */
    private WeakReference<PathListener> listener;

    /**
     * Constructor.
     *
     * @param host     URL of the span.
     * @param listener Listener for the clicks.
     */
    public PathClickSpan(final String host, final PathListener listener) {
        this.url = host;
        this.listener = WeakReferenceUtil.weakRef(listener);
    }

    @Override
    public void onClick(final View widget) {
        if (listener.get() != null) {
            listener.get().onPathClicked(Uri.parse(url).getLastPathSegment());
        }
    }
}
