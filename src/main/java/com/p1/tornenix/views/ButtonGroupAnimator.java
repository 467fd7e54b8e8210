/*
 * Animates a container's height between zero and its measured natural height with a lazily created
 * spring, and shows the container only while that height is above zero. The constructor collects
 * every BaseButton nested under the container. setExpanded sets the spring's target, and
 * onSpringUpdate applies each value.
 */
package com.p1.tornenix.views;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SimpleSpringListener;
import com.tornenix.TorneNix;
import com.tornenix.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for animating different button group containers.
 */
public final class ButtonGroupAnimator extends SimpleSpringListener {
    /**
     * Filled once by the constructor's recursive walk, in depth-first layout order.
     */
    public final List<BaseButton> buttons = new ArrayList<BaseButton>(2);
    public boolean expanded;

    private Spring spring;
    /**
     * -1 means not yet measured; getExpandedWidth replaces it on first use and never measures
     * again.
     */
    private int expandedWidth = -1;
    public final ViewGroup container;

    /**
     * Constructor.
     *
     * @param container Container.
     */
    public ButtonGroupAnimator(final ViewGroup container) {
        this.container = container;
        collectButtons(container);
    }

    /**
     * Set if the group of buttons are expanded or not. false == hidden
     *
     * @param expanded Whether expanded or not.
     */
    public void setExpanded(final boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            // The spring is built on the first real state change and then reused, with this object
            // registered as its listener.
            if (spring == null) {
                spring = TorneNix.getInstance().newSpring();
                spring.setSpringConfig(TorneNix.bounceSpringConfig);
                // Clamping stops the bounce config from overshooting the target, so the height
                // stays between zero and the measured height.
                spring.setOvershootClampingEnabled(true);
                spring.addListener(this);
            }
            spring.setEndValue(expanded ? getExpandedWidth() : 0);
        }
    }

    public int getExpandedWidth() {
        if (expandedWidth == -1) {
            // Measures the container's height when it is laid out at the full screen width. The
            // result is cached, so later content changes don't alter it.
            this.expandedWidth = ViewUtils.measureHeightForWidth(
                    container, ViewUtils.getScreenWidth());
        }
        return expandedWidth;
    }

    @Override
    public void onSpringUpdate(final Spring spring) {
        int heightChange = (int) spring.getCurrentValue();
        ViewUtils.setHeight(container, heightChange);
        ViewUtils.setVisible(container, heightChange > 0);
    }

    private void collectButtons(final ViewGroup container) {
        for (int childIndex = 0, childCount = container.getChildCount(); childIndex < childCount;
                ++childIndex) {
            View child = container.getChildAt(childIndex);

            if (child instanceof BaseButton) {
                buttons.add((BaseButton) child);
            } else if (child instanceof ViewGroup) {
                collectButtons((ViewGroup) child);
            }
        }
    }
}
