/*
 * Static helpers that act directly on Android views: id lookups, screen geometry from the system
 * display metrics and getLocationOnScreen, visibility changes, measure passes built from
 * MeasureSpec modes, and edits to layout parameters, margins and padding. Nothing is cached, and
 * each call reads the view's current state, so sizes and screen rectangles are only as current as
 * the view's last measure or layout. Setters assign the edited params back with setLayoutParams so
 * the change takes effect.
 */
package com.tornenix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Static helpers for finding, measuring, sizing and positioning views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    // ---------------------------------------------------------------------------------------
    // Finding
    // ---------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        // The cast is unchecked, so the caller's type argument is not verified here. A view of
        // another class fails with ClassCastException where the result is assigned, and a missing
        // id gives null.
        return (T) root.findViewById(id);
    }

    /**
     * Like findView, but a missing view is an error in the layout and throws.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewChecked(View root, int id) {
        View view = root.findViewById(id);
        // The message gives the id in hex along with the root's toString; for example, id
        // 2131361810 prints as 0x7f0a0012.
        if (view == null) {
            throw new IllegalStateException("No view with id 0x" + Integer.toHexString(id) + " in " + root);
        }
        return (T) view;
    }

    /**
     * Removes the direct child of the group with the given id, if there is one.
     */
    public static void removeChildById(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        // Walks from the last index down so that removing a child does not shift the indexes still
        // to be visited. Every direct child with the id is removed, not just the first, and
        // grandchildren are never examined.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i).getId() == id) {
                group.removeViewAt(i);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen and positions
    // ---------------------------------------------------------------------------------------

    public static ImageSize getScreenSize() {
        return ImageSize.screenSize();
    }

    public static int getScreenWidth() {
        // System Resources need no Context; the size comes in pixels from their display metrics.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static Rect getRectOnScreen(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills the array with the left and top in screen pixels, while width
        // and height come from the last layout, so before layout the rectangle is empty. For
        // example, a view at (40, 300) sized 200x100 gives Rect(40, 300, 240, 400).
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public static int getBottomOnScreen(View view) {
        return getRectOnScreen(view).bottom;
    }

    /**
     * The position of view's top left corner in the coordinates of group, an ancestor of view.
     */
    public static Point getPositionInGroup(View view, ViewGroup group) {
        return new Point(Util.getLeftOffset(view, group), Util.getTopOffset(view, group));
    }

    /**
     * True when the bottom of view sits above the navigation bar, which happens when the
     * on-screen keyboard has pushed the layout up.
     */
    public static boolean isAboveNavigationBar(Context context, View view) {
        Resources resources = context.getResources();
        int navigationBarHeight = 0;
        // Looks up the framework's navigation_bar_height dimension by name. When it is missing,
        // getIdentifier returns 0 and the bar is treated as 0 pixels high.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resId);
        }
        // For example, a screen height of 1920 and a bar of 126 give a limit of 1794, so a view
        // whose bottom is at 1200 counts as above the bar, while one ending at 1794 does not.
        return getBottomOnScreen(view) < getScreenHeight() - navigationBarHeight;
    }

    /**
     * Whether a point in view's own coordinates lies inside it, widened by slop on every side.
     */
    public static boolean isTouchWithinView(View view, float x, float y, float slop) {
        // Left and top edges are inclusive, and right and bottom edges are exclusive: with width
        // 100 and slop 10, x passes from -10 up to but not including 110.
        return x >= -slop && y >= -slop && x < view.getWidth() + slop && y < view.getHeight() + slop;
    }

    // ---------------------------------------------------------------------------------------
    // Visibility
    // ---------------------------------------------------------------------------------------

    public static boolean isVisible(View view) {
        // A null view counts as not visible instead of throwing. Only VISIBLE counts, so INVISIBLE
        // and GONE both give false, and only the view's own flag is checked, not its parents'.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean hasSize(View view) {
        return view.getWidth() > 0 && view.getHeight() > 0;
    }

    public static void setVisible(View view, boolean visible) {
        setVisible(view, visible, View.GONE);
    }

    /**
     * Shows the view, or hides it with the given visibility (View.GONE or View.INVISIBLE).
     */
    public static void setVisible(View view, boolean visible, int hiddenVisibility) {
        int visibility = visible ? View.VISIBLE : hiddenVisibility;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Measuring
    // ---------------------------------------------------------------------------------------

    /**
     * Caps a measure spec at limit pixels: an unspecified spec becomes AT_MOST limit, and a
     * larger size is cut down to limit.
     */
    public static int makeLimitedSpec(int measureSpec, int limit) {
        // With limit 300, EXACTLY 500 becomes EXACTLY 300, AT_MOST 200 stays AT_MOST 200, and
        // UNSPECIFIED becomes AT_MOST 300. The mode is kept in every case except UNSPECIFIED.
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(size, limit), mode);
    }

    public static void measureExactly(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public static void measureUnspecified(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * The height the view wants at the given width.
     */
    public static int measureHeightForWidth(View view, int width) {
        // The width is forced, so wrapping text lays out at exactly that width. The height spec is
        // UNSPECIFIED, so the result is the full content height, and the view's measured size is
        // replaced as a side effect.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The height the view wants when it may be at most the given width.
     */
    public static int measureHeight(View view, int maxWidth) {
        // Unlike measureHeightForWidth, the view may choose a width narrower than maxWidth, which
        // can change the height it reports for wrapping content.
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The width the view wants, measured whether or not it is shown or laid out yet.
     */
    public static int measureWidthWhenHidden(View view) {
        // Calls measure directly instead of reading getMeasuredWidth, which stays 0 for a view
        // that has never been measured.
        measureUnspecified(view);
        return view.getMeasuredWidth();
    }

    public static int getHorizontalMargins(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only MarginLayoutParams carry margins, so null or plain params give 0;
        // getVerticalMargins follows the same rule.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            return margins.leftMargin + margins.rightMargin;
        }
        return 0;
    }

    public static int getVerticalMargins(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            return margins.topMargin + margins.bottomMargin;
        }
        return 0;
    }

    // ---------------------------------------------------------------------------------------
    // Layout parameters and padding
    // ---------------------------------------------------------------------------------------

    /**
     * The height the view's layout parameters ask for, or 0 when it has none.
     */
    public static int getLayoutHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The value can be a pixel size or one of the negative constants MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2).
        return params == null ? 0 : params.height;
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets plain ViewGroup.LayoutParams with WRAP_CONTENT height. If the
        // width is already equal, the method returns early and setLayoutParams is not called.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (params.width == width) {
            return;
        }
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Works as setWidth does, but the created params default the width to MATCH_PARENT.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (params.height == height) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setWidthAndHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Unlike setWidth and setHeight, there is no equality check here, so setLayoutParams is
        // always called.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        setWidthAndHeight(view, width, height);
    }

    public static void setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose params lack margins are left unchanged, and setLayoutParams runs only when
        // the top margin actually changes.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            if (margins.topMargin != topMargin) {
                margins.topMargin = topMargin;
                view.setLayoutParams(margins);
            }
        }
    }

    /**
     * Adds a RelativeLayout rule with an anchor view id, e.g. BELOW another view.
     */
    public static void setRelativeRule(View view, int verb, int anchorId) {
        // The view must already have RelativeLayout.LayoutParams; other params throw
        // ClassCastException, and missing params throw NullPointerException. addRule replaces any
        // earlier anchor for the same verb.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.addRule(verb, anchorId);
        view.setLayoutParams(params);
    }

    public static Padding getPadding(View view) {
        return new Padding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                view.getPaddingBottom());
    }

    public static void setPadding(View view, Padding padding) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    public static void setPaddingBottom(View view, int bottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * Sets the left padding (callers pass 0 to remove it), keeping the other sides.
     */
    public static void zeroPaddingLeft(View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setTranslationXCompat(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setTranslationYCompat(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
