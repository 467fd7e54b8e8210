/*
 * Vertical panel with a handle and a content view, shown in a PopupPositioner under an anchor
 * view. Dragging the handle changes openHeight, a tap toggles between closed and fully open with a
 * 300 ms slide, and closePanel animates the height back to zero. onMeasure writes openHeight,
 * capped by the room left below the anchor, into the content's layout height, and updatePopup
 * sizes the popup to content plus handle. showPopupFor must run before the panel is measured,
 * because it sets the anchor that onMeasure reads.
 */
package com.p1.tornenix.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

public class SlidingPanel extends LinearLayout {
    protected View panelHandle;
    protected View panelContent;
    protected View anchorView;
    protected int popupY;
    protected PopupPositioner popup;
    private int maxOpenHeight;
    /**
     * Minimum open height in raw pixels, used only on 1.5-density screens.
     */
    private int minOpenHeightHdpi;
    /**
     * Minimum open height that is scaled by the display density on other screens.
     */
    private int minOpenHeightMdpi;
    private int lastTouchY;
    private int touchStartY;
    private int openHeight = 0;
    /**
     * True while the panel is opened or being dragged open; cleared when it closes.
     */
    public boolean dragging = false;
    private int topInset;
    private final int[] anchorLocation = new int[2];
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new PanelGestureListener());
    
    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }
    
    public void setPopup(PopupPositioner popup) {
        this.popup = popup;
    }
    
    public PopupPositioner getPopup() {
        return popup;
    }
    
    public final void hidePopup() {
        if (popup != null && popup.shown) {
            try {
                // Any RuntimeException from hiding is swallowed, so callers never see a failed
                // hide.
                popup.hide();
            } catch (RuntimeException e) {
                // Hiding may fail; ignored.
            }
        }
    }
    
    public final boolean isPopupShowing() {
        return popup != null && popup.shown;
    }
    
    void setMinOpenHeightHdpi(int minOpenHeightHdpi) {
        this.minOpenHeightHdpi = minOpenHeightHdpi;
    }
    
    void setMinOpenHeightMdpi(int minOpenHeightMdpi) {
        this.minOpenHeightMdpi = minOpenHeightMdpi;
    }
    
    public final void updatePopup() {
        if (popup != null) {
            // Popup height is the content's open height plus the measured handle, so a closed
            // panel still shows its handle.
            popup.show(0, popupY, topInset, openHeight + panelHandle.getMeasuredHeight());
        }
    }

    public static void showPopupFor(View anchorView, SlidingPanel panel) {
        Context context = anchorView.getContext();
        Resources res = context.getResources();
        int topInset = res.getDimensionPixelSize(ResourceIds.Dimen.recents_curtain_top_margin);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        DisplayMetrics metrics = anchorView.getContext().getResources().getDisplayMetrics();
        
        panel.setAnchor(anchorView);
        
        View panelParent = (View)panel.getParent();
        // Measures the parent at the exact screen width and at most the height below the anchor;
        // for example, a 1920 px screen with the anchor at y 400 allows 1520 px. This makes the
        // handle height known before the popup is shown.
        panelParent.measure(
                MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(metrics.heightPixels - location[1], MeasureSpec.AT_MOST));
        
        PopupPositioner popup = panel.getPopup();
        // An existing popup is reused; otherwise one is created around the panel's parent.
        if (popup == null) {
            popup = new PopupPositioner(context, anchorView, (View)panel.getParent());
        }
        
        panel.setPopup(popup);
        
        // Shows the popup at handle height only, so the panel starts closed.
        popup.show(0, topInset, metrics.widthPixels, panel.getHandle().getMeasuredHeight());
    }

    public View getHandle() {
        return panelHandle;
    }
    
    public View getContent() {
        return panelContent;
    }
    
    final void toggleOpen() {
        // Anything above 30 px counts as open and is closed; otherwise the panel opens to the full
        // maxOpenHeight.
        if (openHeight > 30) {
            closePanel();
        } else {
            openHeight = maxOpenHeight;
            
            dragging = true;
            
            updatePopup();
            
            requestLayout();
    
            // Slides in from openHeight above its final place down to 0, decelerating.
            TranslateAnimation anim = new TranslateAnimation(0, 0, -openHeight, 0);
            anim.setInterpolator(new DecelerateInterpolator(0.5f));
            anim.setDuration(300);
            startAnimation(anim);
        }
    }
    
    final class PanelGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            // Other gestures are ignored; only a single tap acts.
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            if (isEnabled()) {
                toggleOpen();
            }
            
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }
    }
    
    final class PanelTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // A disabled panel still consumes every event, since true is returned either way.
            if (isEnabled()) {
                int curTouchY = (int)event.getY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = curTouchY;
                    break;
    
                case MotionEvent.ACTION_UP:
                    updatePopup();
                    break;
    
                case MotionEvent.ACTION_MOVE:
                    // Height follows the finger from the down point; for example, openHeight 0,
                    // touchStartY 10 and y 60 give 50. Moves that land outside 0..maxOpenHeight
                    // are dropped.
                    int newHeight = openHeight + curTouchY - touchStartY;
                    if (newHeight >= 0 && newHeight <= maxOpenHeight) {
                        if (openHeight == 0 && newHeight != 0) {
                            dragging = true;
                        }
                        
                        if (newHeight > openHeight) {
                            // While growing, enlarge the popup to the screen height if it isn't already.
                            int screenHeight = ViewUtils.getScreenHeight();
                            int popupHeight = popup.layoutParams != null ? popup.layoutParams.height : 0;
                            if (screenHeight != popupHeight) {
                                if (popup != null) {
                                    popup.show(0, popupY, topInset, ViewUtils.getScreenHeight());
                                }
                            }
                        }
                        
                        if (newHeight == 0 && newHeight != openHeight) {
                            // Closed: reset the popup size.
                            updatePopup();
                            dragging = false;
                        }
                        
                        // On 1.5 density the raw hdpi value is the threshold; elsewhere it is
                        // minOpenHeightMdpi times density, so 40 at density 2.0 gives 80 px, and
                        // any height at or below it snaps to 0.
                        if (newHeight <= (Util.isDensity1_5(getContext()) ? minOpenHeightHdpi : (int)((minOpenHeightMdpi * getContext().getResources().getDisplayMetrics().density)))) {
                            // lastTouchY holds the y of the previous handled event; when it is 0
                            // the popup reset is skipped, but the height still snaps to 0.
                            if (lastTouchY != 0) {
                                // Below the minimum open height: reset the popup size.
                                updatePopup();
                                dragging = false;
                            }
                            
                            newHeight = 0;
                        }
                        
                        openHeight = newHeight;
                        
                        requestLayout();
                    }
                    break;
                }
                // Recorded for every handled event, not only moves.
                lastTouchY = curTouchY;
                
                // Every event also reaches the gesture detector, which is how a tap reaches
                // toggleOpen.
                gestureDetector.onTouchEvent(event);
            }
            
            return true;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panelHandle = findViewById(ResourceIds.Id.panelHandle);
        panelContent = findViewById(ResourceIds.Id.panelContent);
        panelContent.setVisibility(View.VISIBLE);
        // Touch handling sits on the handle only; touching the content does not drag the panel.
        panelHandle.setOnTouchListener(new PanelTouchListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View panelHandle = getHandle();
        
        // Width is forced exact and height is limited to at most the given size before anything is
        // measured.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        
        panelHandle.measure(widthMeasureSpec, heightMeasureSpec);
        int panelHandleHeight = panelHandle.getMeasuredHeight();
        
        anchorView.getLocationOnScreen(anchorLocation);
        
        // Room below the anchor minus the handle; for example, a 1920 px screen, an anchor at y
        // 300 and a 100 px handle give 1520 px.
        maxOpenHeight = getContext().getResources().getDisplayMetrics().heightPixels - anchorLocation[1] - panelHandleHeight;
        
        // Set before super.onMeasure so LinearLayout measures the content at this height; an
        // openHeight larger than the room is capped here.
        getContent().getLayoutParams().height = Math.min(openHeight, maxOpenHeight);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    private void setAnchor(View anchorView) {
        this.anchorView = anchorView;
        // topInset, which updatePopup later passes to popup.show, is taken from the screen width
        // here.
        topInset = ViewUtils.getScreenWidth();
    }
    
    public void closePanel() {
        // Uses openHeight at the time of the call; the height is reset to 0 only when the slide
        // ends.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -openHeight);
        anim.setInterpolator(new AccelerateInterpolator(0.5f));
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }
            
            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public final void onAnimationEnd(Animation animation) {
                // The height goes to zero before updatePopup so the popup shrinks to the handle,
                // and only then is layout requested.
                openHeight = 0;
    
                updatePopup();
                
                requestLayout();
                dragging = false;
            }
        });
        startAnimation(anim);
    }
}
