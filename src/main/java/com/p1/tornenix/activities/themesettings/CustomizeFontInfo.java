/*
 * Holds a chosen font, size and style. It can be written to a Parcel for Bundles and Intents, and
 * cloning gives it its own FontSpec copy. Equality and hashing use all three fields. The parcel
 * order is package name, font name, display name, size, style. writeToParcel and the Parcel
 * constructor must keep that order the same.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tornenix.TorneNix;
import com.tornenix.FontLoader;
import com.tornenix.FontSpec;

public class CustomizeFontInfo implements Parcelable, Cloneable
{
    public CustomizeFontInfo(FontSpec font, int size, int style)
    {
        this.font = font;
        this.size = size;
        this.style = style;
    }

    public FontSpec font;
    public int size;
    public int style;
    
    /**
     * Reads the values back in exactly the order writeToParcel writes them.
     */
    public CustomizeFontInfo(Parcel in)
    {
        String packageName = in.readString();
        String fontName = in.readString();
        String displayName = in.readString();
        font = new FontSpec(packageName, fontName, displayName);
        size = in.readInt();
        style = in.readInt();
    }

    /**
     * The font counts as available only when FontLoader can load a Typeface for it.
     */
    public final boolean isAvailable(Context context)
    {
        TorneNix application = (TorneNix) context.getApplicationContext();
        FontLoader packageChecker = application.packageChecker;
        return packageChecker.loadTypeface(font) != null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        CustomizeFontInfo newInfo = (CustomizeFontInfo)super.clone();
        // Cloning the FontSpec stops the copy from sharing that instance with the original. A null
        // font makes clone throw here.
        newInfo.font = (FontSpec) font.clone();
        newInfo.size = size;
        newInfo.style = style;
        return newInfo;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomizeFontInfo that = (CustomizeFontInfo) o;

        if (style != that.style) return false;
        if (size != that.size) return false;
        if (font != null ? !font.equals(that.font) : that.font != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the usual 31-multiplier combination over the same fields that equals compares.
        int result = font != null ? font.hashCode() : 0;
        result = 31 * result + size;
        result = 31 * result + style;
        return result;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel in)
        {
            return new CustomizeFontInfo(in);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new CustomizeFontInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Unlike equals and hashCode, this needs a non-null font.
        out.writeString(font.packageName);
        out.writeString(font.fontName);
        out.writeString(font.displayName());
        out.writeInt(size);
        out.writeInt(style);
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(1024);
        builder.append("packageName: ").append(font.packageName);
        builder.append("; fontName: ").append(font.fontName);
        builder.append("; size: ").append(size);
        builder.append("; style: ").append(style);
        return builder.toString();
    }

}
