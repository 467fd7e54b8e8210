/*
 * Resources subclass that recolours a fixed set of drawables as they are loaded and leaves every
 * other lookup to the normal tables. Both getDrawable overloads ask resolveDrawable for a
 * recoloured copy built from baseResources, and fall back to the superclass when the id has no
 * code in overrideColors. Colours come from themeColor, set through setThemeColor, from theme
 * attributes read through context, or from ChompPrefs. getColor and getColorStateList return the
 * stock values unchanged. unwrap gives the underlying Resources of a ThemedResources and returns
 * any other argument as it is.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.ResourceUtil;

public final class ThemedResources extends Resources {
    /**
     * Recoloured drawables are loaded from here rather than from this object, which keeps
     * resolveDrawable from being entered again for the same id.
     */
    public final Resources baseResources;
    /**
     * Holds 0 until setThemeColor is called, so codes -1, -4 and -6 use 0 as their colour until
     * then.
     */
    private int themeColor;
    private final Context context;
    // Negative values select how the drawable gets recoloured in resolveDrawable
    private static SparseIntArray overrideColors = new SparseIntArray(1) {
        {
            // This initialiser runs when the class loads, so TorneNix.getInstance() must already
            // be set. getIdentifier gives 0 for a name the platform lacks.
            put(TorneNix.getInstance().getResources().getIdentifier("overscroll_glow", "drawable", "android"), -1);
            // If more than one platform name is missing, each put writes key 0 with -1 again, so
            // the map keeps a single 0 entry.
            put(TorneNix.getInstance().getResources().getIdentifier("overscroll_edge", "drawable", "android"), -1);
            put(TorneNix.getInstance().getResources().getIdentifier("fastscroll_thumb_pressed_holo", "drawable", "android"), -1);
            put(TorneNix.getInstance().getResources().getIdentifier("fastscroll_thumb_default_holo", "drawable", "android"), -1);
            put(ResourceIds.Drawable2.icon_contact, -2);
            put(ResourceIds.Drawable2.new_message_contact_info, -3);
            put(ResourceIds.Drawable2.action_bar_color, -6);
            put(ResourceIds.Drawable2.common_raised_button_surface_unpressed, -6);
            put(ResourceIds.Drawable2.common_raised_button_surface_pressed, -4);
            put(ResourceIds.Drawable2.sliding_view_indicator_selected, -6);
            put(ResourceIds.Drawable2.sliding_view_indicator_unselected, -1);
            put(ResourceIds.Drawable2.convo_list_checkbox_tick, -8);
            put(ResourceIds.Drawable2.convo_list_checkbox_empty, -7);
            put(ResourceIds.Drawable2.actionbar_leftarrow, -3);
            put(ResourceIds.Drawable2.uv_contact, -3);
            put(ResourceIds.Drawable2.actionbar_overflow, -3);
            put(ResourceIds.Drawable2.actionbar_cross, -3);
            put(ResourceIds.Drawable2.actionbar_tick, -3);
            put(ResourceIds.Drawable2.plus_icon, -3);
            put(ResourceIds.Drawable2.ic_search_api_mtrl, -3);
            put(ResourceIds.Drawable2.convo_checkbox_empty, -9);
            put(ResourceIds.Drawable2.convo_checkbox_tick, -8);
            put(ResourceIds.Drawable2.convo_list_pin, -8);
            put(ResourceIds.Drawable2.more_themes_ratings_badge, -6);
            put(ResourceIds.Drawable2.gallery_goto_gallery_app, -1);
            put(ResourceIds.Drawable2.gallery_photo_border_rect, -1);
            put(ResourceIds.Drawable2.conversation_list_new_message_button, -3);
            put(ResourceIds.Drawable2.collapse_icon, -3);
            put(ResourceIds.Drawable2.ic_call_icon, -3);
            put(ResourceIds.Drawable2.icon_task_description, -3);
            put(ResourceIds.Drawable2.plus_panel_tab_recents, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_recents_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_people, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_people_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_nature, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_nature_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_food, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_activities_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_activities, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_food_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_objects, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_objects_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_symbols, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_symbols_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_flags, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_flags_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_places, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_places_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_smilies, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_smilies_normal, -10);
            put(ResourceIds.Drawable2.plus_panel_tab_backspace, -1);
            put(ResourceIds.Drawable2.plus_panel_tab_backspace_normal, -10);
            put(ResourceIds.Drawable2.stickers_back_all, -11);
        }
    };

    /**
     * Built on the same assets, display metrics and configuration as the wrapped resources, so the
     * superclass fallbacks resolve exactly what the wrapped object would.
     */
    public ThemedResources(Context context2, Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.baseResources = resources;
        this.context = context2;
    }

    /**
     * Only stores the colour; drawables already returned are not touched by this call.
     */
    public final void setThemeColor(int i) { Object[] objArr = {this, ColorUtils.toRgbHex(i)};
        this.themeColor = i;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final Drawable getDrawable(int i) throws NotFoundException {
        if (TorneNix.debugBuild) {
            Object[] objArr = {this, Integer.valueOf(i), super.getResourceName(i)};
        }
        // A null here means the id has no recolouring branch, and the normal lookup runs.
        Drawable resolveDrawable = resolveDrawable(i);
        if (resolveDrawable != null) {
            if (TorneNix.debugBuild) {
                Object[] objArr2 = {this, Integer.valueOf(i), super.getResourceName(i), resolveDrawable, ColorUtils.toRgbHex(this.themeColor), ColorUtils.toArgbHex(ResourceUtil.getThemeColor(this.context, ResourceIds.Attr.actionBarIconColor, -16777216))};
            }
        } else {
            resolveDrawable = super.getDrawable(i);
        }
        return resolveDrawable;
    }

    @Override
    public final int getColor(int i) throws NotFoundException {
        if (TorneNix.debugBuild) {
            Object[] objArr = {this, Integer.valueOf(i), super.getResourceName(i)};
        }
        return super.getColor(i);
    }

    @Override
    public final ColorStateList getColorStateList(int i) throws NotFoundException {
        if (TorneNix.debugBuild) {
            Object[] objArr = {this, Integer.valueOf(i), super.getResourceName(i)};
        }
        return super.getColorStateList(i);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final Drawable getDrawable(int i, Theme theme) throws NotFoundException {
        if (TorneNix.debugBuild) {
            Object[] objArr = {this, Integer.valueOf(i), theme, super.getResourceName(i)};
        }
        Drawable resolveDrawable = resolveDrawable(i);
        if (resolveDrawable != null) {
            if (TorneNix.debugBuild) {
                Object[] objArr2 = {this, Integer.valueOf(i), theme, super.getResourceName(i), resolveDrawable, ColorUtils.toRgbHex(this.themeColor), ColorUtils.toArgbHex(ResourceUtil.getThemeColor(this.context, ResourceIds.Attr.actionBarIconColor, -16777216)), Integer.valueOf(overrideColors.get(i))};
            }
        } else {
            resolveDrawable = super.getDrawable(i, theme);
        }
        return resolveDrawable;
    }

    public static Resources unwrap(Resources resources) {
        // Unwraps only one level.
        return resources instanceof ThemedResources ? ((ThemedResources) resources).baseResources : resources;
    }

    private Drawable resolveDrawable(int id) {
        // SparseIntArray.get gives 0 for an unmapped id. No branch below matches 0, so unmapped
        // ids, and any code without a branch, end in the null case.
        int override = overrideColors.get(id);
        Drawable dFilter;
        if (override == -1) {
            // Codes -1, -2 and -3 all colour-filter: with themeColor, with a fixed value, and with
            // the theme's actionBarIconColor attribute, black when that attribute is unset.
            dFilter = DrawableHelper.getColorFilteredDrawable(this.baseResources, id, this.themeColor);
        } else if (override == -2) {
            dFilter = DrawableHelper.getColorFilteredDrawable(this.baseResources, id, -1724697805);
        } else if (override == -3) {
            dFilter = DrawableHelper.getColorFilteredDrawable(this.baseResources, id, ResourceUtil.getThemeColor(this.context, ResourceIds.Attr.actionBarIconColor, Color.BLACK));
        } else if (override == -4) {
            float[] hsv = new float[3];
            Color.colorToHSV(this.themeColor, hsv);
            // Lighten dark colours and darken light ones
            hsv[2] = (hsv[2] < 0.5f ? 0.25f : -0.25f) + hsv[2];
            dFilter = DrawableHelper.getTintedDrawable(this.baseResources, id, Color.HSVToColor(hsv));
        } else if (override == -6) {
            // Both -4 and -6 tint rather than colour-filter, and -6 uses themeColor unchanged.
            dFilter = DrawableHelper.getTintedDrawable(this.baseResources, id, this.themeColor);
        } else if (override == -7) {
            // Codes -7, -8 and -9 read the message text colour, unread dot colour and date colour
            // preferences on every load.
            dFilter = DrawableHelper.getColorFilteredDrawable(this.baseResources, id, ChompPrefs.getMessageTextFontColour(this.context));
        } else if (override == -8) {
            dFilter = DrawableHelper.getColorFilteredDrawable(this.baseResources, id, ChompPrefs.getConversationListUnreadDotColor(this.context));
        } else if (override == -9) {
            dFilter = DrawableHelper.getColorFilteredDrawable(this.baseResources, id, ChompPrefs.getDateFontColour(this.context));
        } else if (override == -10) {
            // Codes -10 and -11 pick one of two fixed values by the theme's plusPanelDarkMode
            // attribute, false when unset; -11 multiplies the drawable instead of filtering it.
            dFilter = DrawableHelper.getColorFilteredDrawable(this.baseResources, id, ResourceUtil.getThemeBoolean(this.context, ResourceIds.Attr.plusPanelDarkMode, false) ? -4737868 : -11053225);
        } else if (override != -11) {
            dFilter = null;
        } else {
            dFilter = DrawableHelper.getMultipliedDrawable(this.baseResources, id, ResourceUtil.getThemeBoolean(this.context, ResourceIds.Attr.plusPanelDarkMode, false) ? -12303292 : -1);
        }
        return dFilter;
    }
}
