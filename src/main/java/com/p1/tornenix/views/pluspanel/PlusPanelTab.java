/*
 * Radio button used as a panel tab. It draws its own icon centred and moves the panel's ViewPager
 * only when the user clicks it. The icon comes from the android:button attribute, and the standard
 * button drawable is replaced so it is not drawn. State and hotspot changes are forwarded to the
 * icon. performClick sets a flag that selectPage checks, so programmatic checks never move the
 * pager.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.tornenix.ResourceIds;
import com.p1.tornenix.base.ViewTinter;
import com.tornenix.util.ResourceUtil;

public class PlusPanelTab extends RadioButton {
    private boolean performingClick;
    private Drawable tabIcon;

    public PlusPanelTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CompoundButton, 0, 0);
        this.tabIcon = array.getDrawable(ResourceIds.Styleable.CompoundButton_android_button);
        array.recycle();
        // Before Lollipop, a ColorDrawable with color 0 replaces the button drawable instead of
        // null.
        setButtonDrawable(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? new ColorDrawable(0) : null);
        ViewTinter.getInstance().setRippleBackground(this, ResourceUtil.getThemeData(context, ResourceIds.Attr.plusPanel_background_color), true);
    }

    public final void selectPage(PlusPanel owner, int pageId) {
        if (this.performingClick) {
            int currentIndex = owner.viewPager.getCurrentItem();
            // During a click, the pager jumps to the start of the tab's range only when the
            // current position belongs to another page. With range [10, 25), position 3 jumps to
            // 10 and position 12 stays. A missing range passes -1.
            if (owner.tabPagerAdapter.pageMap.findKeyForIndex(currentIndex) != pageId) {
                ViewPager viewPager = owner.viewPager;
                PageRangeMap pageRangeMap = owner.tabPagerAdapter.pageMap;
                PageRangeMap.PageRange pageRange = pageRangeMap.ranges.get(pageId);
                viewPager.setCurrentItem(pageRange == null ? -1 : pageRange.start);
            }
        }
    }

    @Override // android.widget.CompoundButton, android.widget.TextView, android.view.View
    public boolean performClick() {
        this.performingClick = true;
        // The finally block resets the flag even if a click handler throws, so later programmatic
        // checks stay ignored.
        try {
            return super.performClick();
        } finally {
            this.performingClick = false;
        }
    }

    @Override // android.view.View, android.widget.TextView
    protected void onDraw(Canvas canvas) {
        if (this.tabIcon != null) {
            int iw = this.tabIcon.getIntrinsicWidth();
            // Centres the icon: a 24px icon in a 100px-wide tab starts at 38.
            int left = (getWidth() - iw) / 2;
            int ih = this.tabIcon.getIntrinsicHeight();
            int top = (getHeight() - ih) / 2;
            this.tabIcon.setBounds(left, top, left + iw, top + ih);
            Drawable background = getBackground();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background != null) {
                // The ripple hotspot is limited to the icon's rectangle.
                background.setHotspotBounds(left, top, iw + left, ih + top);
            }
        }
        super.onDraw(canvas);
        if (this.tabIcon != null) {
            this.tabIcon.draw(canvas);
        }
    }

    @Override // android.widget.CompoundButton, android.view.View
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.tabIcon != null) {
            this.tabIcon.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.tabIcon != null) {
            this.tabIcon.setHotspot(x, y);
        }
    }
}
