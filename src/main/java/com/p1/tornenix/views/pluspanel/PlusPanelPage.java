/*
 * Holds one panel page in final fields: its tab view id, a type code and its emoji strings.
 */
package com.p1.tornenix.views.pluspanel;

public final class PlusPanelPage {
    public final String[] emojis;
    public final int tabId;
    public final int type;

    public PlusPanelPage(int tabId2, int type2, String[] emojis2) {
        this.tabId = tabId2;
        this.type = type2;
        this.emojis = emojis2;
    }
}
