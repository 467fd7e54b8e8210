/*
 * Shows a view as a separate window attached to an activity, positioned relative to an anchor
 * view. show adds the content window on first use and afterwards only updates its layout, reusing
 * one LayoutParams object. hide removes the window, and shown records whether the last show
 * succeeded or a hide followed.
 */
package com.p1.tornenix.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public final class PopupPositioner {
    private final WindowManager windowManager;
    private final View content;
    private View anchor;
    private View rootView;
    WindowManager.LayoutParams layoutParams;
    private final int[] location = new int[2];
    public boolean shown = false;
    
    private final int[] windowLocation = new int[2];
    
    public PopupPositioner(Context context, View anchor, View content) {
        this.anchor = anchor;
        this.content = content;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            
            // rootView is set only when the context is an Activity; show uses it to find the
            // window's top offset.
            rootView = activity.getWindow().getDecorView().getRootView();
        }
    }
    

    public final void show(int x, int y, int width, int height) {
        // The params are built once on the first show and then reused. Later calls change only
        // token, position and size.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.token = anchor.getApplicationWindowToken();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            // The popup takes no key focus, so typing stays in the activity, and it may be laid
            // out past the screen edges.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
        }

        // The token is refreshed on every call so that the popup uses the anchor's current window
        // token.
        layoutParams.token = anchor.getApplicationWindowToken();
        anchor.getLocationOnScreen(location);
        
        // The y position is relative to the top of the activity's root view.
        rootView.getLocationOnScreen(windowLocation);
        
        layoutParams.x = location[0] + x;
        // Example: an anchor on screen at (40, 300), a root view top at 75 and offsets (10, 20)
        // give x 50 and y 245. x stays in screen coordinates.
        layoutParams.y = location[1] - windowLocation[1] + y;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        
        // A null window token means the content is not attached yet, so it is added rather than
        // updated. Nothing is added while its activity is finishing.
        if (content.getWindowToken() == null) {
            if (((Activity)content.getContext()).isFinishing()) {
                return;
            }
            try {
                windowManager.addView(content, layoutParams);
            } catch (IllegalStateException e) {
                // The view may already be added; try to update it instead.
                try {
                    windowManager.updateViewLayout(content, layoutParams);
                } catch (Exception ex) {
                    return;
                }
            } catch (Exception ex) {
                // On any failure the method returns before shown is set, so shown keeps its
                // previous value.
                return;
            }
        } else {
            windowManager.updateViewLayout(content, layoutParams);    
        }
        shown = true;
    }

    public final void hide() {
        // removeViewImmediate detaches the content synchronously before shown is cleared.
        windowManager.removeViewImmediate(content);
        shown = false;
    }
}
