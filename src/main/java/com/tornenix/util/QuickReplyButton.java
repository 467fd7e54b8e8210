/*
 * Holds a quick reply button's label and whether it is enabled; toString returns the label alone.
 */
package com.tornenix.util;

public final class QuickReplyButton {
    public boolean checked;
    public String label;

    public QuickReplyButton(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    @Override
    public final String toString() {
        return label;
    }
}
