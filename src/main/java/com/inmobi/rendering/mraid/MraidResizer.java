/*
 * Takes an ad's render view out of its place in the layout and shows it in a separately sized
 * frame over the activity's content view, with a close button placed beside it. resize first
 * leaves a same-sized placeholder where the view was, so the parent's layout keeps its shape. It
 * then builds a frame, a relative layout and a close button from the render view's resize
 * properties. The first call records the parent and child index, and later calls reuse them. Sizes
 * and offsets come in density-independent units and are converted to pixels.
 */
package com.inmobi.rendering.mraid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.inmobi.commons.core.utilities.DisplayInfo;
import com.inmobi.rendering.CustomView;
import com.inmobi.rendering.RenderView;

public final class MraidResizer {
    private static final String TAG;
    public ViewGroup parentView;
    public int viewIndex;
    public RenderView renderView;

    static {
        TAG = MraidResizer.class.getSimpleName();
    }

    public MraidResizer(RenderView renderView) {
        this.renderView = renderView;
    }

    public final void resize() {
        // Parent and index are captured only on the first call, because after that call the render
        // view no longer sits in that parent.
        if (this.parentView == null) {
            this.parentView = ((ViewGroup) this.renderView.getParent());
            this.viewIndex = this.parentView.indexOfChild(this.renderView);
        }
        ResizeProperties resizeProperties = this.renderView.getResizeProperties();
        // Placeholder keeps the render view's slot in the original parent.
        FrameLayout frameLayout = new FrameLayout(this.renderView.getContainerContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.renderView.getWidth(), this.renderView.getHeight());
        frameLayout.setId(65535);
        // Inserting the placeholder at the saved index before removing the render view keeps it at
        // the same position among its siblings.
        this.parentView.addView(frameLayout, this.viewIndex, layoutParams);
        this.parentView.removeView(this.renderView);
        float density = DisplayInfo.Metrics.current().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 50 units at density 2.625 gives 131.25, and adding 0.5 gives 131.75, which casts to 131.
        int width = (int) (resizeProperties.width * density + 0.5f);
        int height = (int) (resizeProperties.height * density + 0.5f);
        FrameLayout rootView = (FrameLayout) this.parentView.getRootView().findViewById(android.R.id.content);
        FrameLayout frameLayout2 = new FrameLayout(this.renderView.getContainerContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        RelativeLayout relativeLayout = new RelativeLayout(this.renderView.getContainerContext());
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(width, height);
        frameLayout2.setId(65534);
        // A view that still has a parent cannot be added to another view group, so any remaining
        // parent is emptied first.
        if (this.renderView.getParent() != null) {
            ((ViewGroup) this.renderView.getParent()).removeAllViews();
        }
        relativeLayout.addView(this.renderView, layoutParams4);
        String str = resizeProperties.customClosePosition;
        float closeButtonDensity = DisplayInfo.Metrics.current().density;
        CustomView closeButton = new CustomView(this.renderView.getContainerContext(), closeButtonDensity, 1);
        closeButton.setId(65531);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Unknown or missing positions fall back to top-right.
        if (str != null && 0 != str.length()) {
            if (!str.equals("top-left") && !str.equals("top-right") && !str.equals("bottom-left")
                    && !str.equals("bottom-right") && !str.equals("top-center") && !str.equals("bottom-center")
                    && !str.equals("center")) {
                str = "top-right";
            }
        } else {
            str = "top-right";
        }
        // The close button is a 50-unit square scaled by density, which is 75 pixels at density
        // 1.5. The rules added below depend on the chosen position.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((int) (50.0f * closeButtonDensity), (int) (50.0f * closeButtonDensity));
        if (str.equals("top-right") || str.equals("bottom-right")) {
            layoutParams5.addRule(11);
        }
        if (str.equals("bottom-right") || str.equals("bottom-left") || str.equals("bottom-center")) {
            layoutParams5.addRule(12);
            layoutParams5.addRule(4);
        }
        if (str.equals("bottom-center") || str.equals("top-center") || str.equals("center")) {
            layoutParams5.addRule(13);
        }
        if (str.equals("top-center")) {
            layoutParams5.addRule(10);
        }
        relativeLayout.addView(closeButton, layoutParams5);
        frameLayout2.addView(relativeLayout, layoutParams3);
        rootView.addView(frameLayout2, layoutParams2);
        density = DisplayInfo.Metrics.current().density;
        width = (int) ((resizeProperties.width * density) + 0.5f);
        height = (int) ((resizeProperties.height * density) + 0.5f);
        int offsetX = (int) ((resizeProperties.offsetX * density) + 0.5f);
        int offsetY = (int) ((resizeProperties.offsetY * density) + 0.5f);
        int[] location = new int[2];
        int[] rootLocation = new int[2];
        this.parentView.getLocationOnScreen(location);
        rootView.getLocationOnScreen(rootLocation);
        // The parent's screen position minus the content root's screen position gives the parent's
        // offset inside the root, and the scaled offsets are added to it. A parent at screen y
        // 300, with the root at y 100 and an offsetY of 10 at density 2, gives a top of 220.
        int coordinate = location[1] - rootLocation[1];
        location[1] = coordinate;
        coordinate = location[0] - rootLocation[0];
        location[0] = coordinate;
        coordinate = location[0] + offsetX;
        location[0] = coordinate;
        location[1] = location[1] + offsetY;
        // Keep the resized frame inside the root view unless offscreen placement is allowed.
        if (!resizeProperties.allowOffscreen) {
            // When offscreen placement is not allowed, the frame is first pulled left or up so its
            // far edge fits, and its near edge is then held at zero. A frame wider than the root
            // therefore starts at 0 and overflows to the right. With a root width of 1080, a frame
            // width of 600 and a left of 600, the left becomes 480.
            if (width > rootView.getWidth() - location[0]) {
                location[0] = rootView.getWidth() - width;
            }
            if (height > rootView.getHeight() - location[1]) {
                location[1] = rootView.getHeight() - height;
            }
            if (location[0] < 0) {
                location[0] = 0;
            }
            if (location[1] < 0) {
                location[1] = 0;
            }
        }
        // The computed position is applied as margins on the outer frame, replacing the full-size
        // parameters it was added with.
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(width, height);
        layoutParams6.leftMargin = location[0];
        layoutParams6.topMargin = location[1];
        layoutParams6.gravity = 8388611;
        frameLayout2.setLayoutParams(layoutParams6);
        frameLayout2.setBackgroundColor(0);
    }
}
