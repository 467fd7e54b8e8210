/*
 * Holds message text in a mutable field that every slide built from the message shares.
 */
package com.p1.tornenix.mms;

/**
 * The text of a message being sent, shared by all its slides, so a change (the signature) reaches
 * the slide that sends it.
 */
public final class TextPart {
    public String text;

    TextPart(String text) {
        this.text = text;
    }
}
