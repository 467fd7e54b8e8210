package org.w3c.dom.a;

/**
 * An event of the SMIL player (the vendored, renamed org.w3c.dom.events.Event).
 */
public interface b_2 {
    /**
     * The event name, e.g. "SmilMediaStart".
     */
    String a();
}
