package com.tornenix;

/**
 * Represents a custom font.
 */
public final class FontSpec implements Cloneable {
    /**
     * The name of the package that provides the font.
     */
    public String packageName;
    
    /**
     * The name of the font file.
     */
    public String fontName;
    
    /**
     * If text is not null, this is the name of the font to be displayed in the UI.
     * If null, fontName is used instead, with the extension stripped off.
     */
    public String text;
    
    /**
     * text stays null, so displayName is derived from fontName.
     */
    public FontSpec(String packageName, String fontName) {
        this.packageName = packageName;
        this.fontName = fontName;
    }
    
    public FontSpec(String packageName, String fontName, CharSequence text) {
        this.packageName = packageName;
        this.fontName = fontName;
        // text must be non-null here, since toString is called on it.
        this.text = text.toString();
    }

    /**
     * equals and hashCode ignore text, so specs differing only in display text are equal and share
     * one cached Typeface in FontLoader.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        FontSpec that = (FontSpec) o;

        if (fontName != null ? !fontName.equals(that.fontName) : that.fontName != null) return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null) return false;

        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FontSpec fontSpec = (FontSpec) super.clone();
        fontSpec.packageName = this.packageName;
        fontSpec.fontName = this.fontName;
        fontSpec.text = this.text;
        return fontSpec;
    }

    @Override
    public int hashCode() {
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (fontName != null ? fontName.hashCode() : 0);
        return result;
    }

    /**
     * Convert this font's filename into the name that we show in the UI.
     */
    public String displayName() {
        String displayName;
        if (text != null) {
            displayName = text;
        }
        else {
            // The cut is at the last dot, so "Foo.Bold.ttf" shows as "Foo.Bold"; a name with no
            // dot is shown whole.
            int i = fontName.indexOf('.');
            if (i == -1) {
                displayName = fontName;
            }
            else {
                displayName = fontName.substring(0, fontName.lastIndexOf('.'));
            }
        }
        return displayName;
    }
}
