/*
 * Stand-in for android-viewpagerextensions' FixedTabsView (com.astuetz.viewpager.extensions): one
 * equal-width tab per page of a ViewPager, with plain View dividers between them. Clicking a tab
 * shows its page; the tab of the current page is selected. Page changes are passed on to the
 * listener set with setmOnPageChangeListener.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int DIVIDER_COLOR = 0xFF636363;

    private ViewPager pager;
    private c_2 adapter;
    private ViewPager.OnPageChangeListener listener;
    private final List<View> tabs = new ArrayList<View>();

    public FixedTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(c_2 adapter) {
        this.adapter = adapter;
        initTabs();
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        initTabs();
    }

    public void setmOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void initTabs() {
        removeAllViews();
        tabs.clear();
        if (adapter == null || pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = adapter.a(i, this);
            tab.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            addView(tab);
            tabs.add(tab);
            if (i != count - 1) {
                addView(divider());
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        selectTab(pager.getCurrentItem());
    }

    private View divider() {
        float density = getResources().getDisplayMetrics().density;
        View divider = new View(getContext());
        LayoutParams params = new LayoutParams(Math.max(1, (int) density), ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = (int) (12 * density);
        params.setMargins(0, margin, 0, margin);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(DIVIDER_COLOR);
        return divider;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
