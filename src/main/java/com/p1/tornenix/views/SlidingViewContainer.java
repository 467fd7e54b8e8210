/*
 * Lays its children out side by side as screens of the container's inner width, and shows one by
 * scrolling the container to that screen's offset. A horizontal drag, caught in
 * onInterceptTouchEvent or onTouchEvent, calls startSliding. The finger then scrolls the
 * container, and on release endSliding picks a screen that snapToScreen animates to through the
 * Scroller, which computeScroll drives each frame. The sliding flag and the Scroller's running
 * state decide whether all screens are visible and cached or only the current one. Every change of
 * screen reaches the indicator, and those made by a slide also reach the listener and the focus
 * handler.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import com.tornenix.ResourceIds;

/**
 * Horizontal pager: its children are screens laid side by side, each as wide as the container, and
 * one of them is shown at a time. A sideways drag slides between neighbouring screens and snaps to
 * the nearest one (or the next one after a fling). The indicator named by the "indicator" attribute
 * shows how many screens there are and which one is current.
 */
public class SlidingViewContainer extends ViewGroup {

    /**
     * Children that want their own drawing caches switched on while a slide runs.
     */
    public interface ChildDrawingCacheListener {
        void setChildrenDrawingCacheEnabled(boolean enabled);

        void setChildrenDrawnWithCacheEnabled(boolean enabled);
    }

    /**
     * Decides where focus goes when a screen is slid in, and hears where focus moves among the
     * screens.
     */
    public interface FocusHandler {
        /**
         * Puts focus into the given screen; returns whether it took it.
         */
        boolean focusReplyField(View view);

        /**
         * The given view inside a screen gained or lost focus.
         */
        void onReplyFocusChanged(View view, boolean hasFocus);
    }

    public interface SlidingViewListener {
        /**
         * The screen at index became the current one.
         */
        void showScreen(int index);

        /**
         * The user let go after sliding.
         */
        void onSlideEnd();
    }

    /**
     * Length of the animation that settles on a screen after a slide, in milliseconds, as
     * Scroller.startScroll takes it.
     */
    private static final int SNAP_DURATION = 300;

    /**
     * Index of the screen shown or being snapped to. snapToScreen sets it before the animation
     * starts, and clamp makes it 0 when there are no children.
     */
    private int currentScreen = 0;
    private final Scroller scroller;
    /**
     * Obtained on the first event onTouchEvent handles and recycled on up or cancel, so each
     * gesture starts with a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Where the gesture went down; the drag distance is measured from here against the touch slop.
     */
    private float downX;
    private float downY;
    /**
     * Last x the container scrolled for, and each move scrolls by the difference from it.
     * onInterceptTouchEvent resets it when it recognises a drag, so the distance covered within
     * the slop is not added to the scroll.
     */
    private float lastMotionX;
    /** True from the moment a drag is recognised until the finger is lifted. */
    private boolean sliding = false;
    /**
     * Both touch methods check this first, so while it is set no events are intercepted or
     * consumed.
     */
    private boolean ignoreSlidingGestures = false;
    private SlidingViewListener listener;
    private FocusHandler focusHandler;
    /**
     * Resource id from the indicator attribute, or View.NO_ID when the layout sets none.
     */
    private final int indicatorId;
    /**
     * updateIndicators looks this up lazily in the root view and keeps it once found; until then
     * every update searches again.
     */
    private SlidingViewContainerIndicator indicator;

    /**
     * Registered only while attached. It reports focus changes of views nested inside this
     * container, each side checked on its own, so moving focus between two screens gives one loss
     * and one gain.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (focusHandler != null) {
                if (isInside(oldFocus)) {
                    focusHandler.onReplyFocusChanged(oldFocus, false);
                }
                if (isInside(newFocus)) {
                    focusHandler.onReplyFocusChanged(newFocus, true);
                }
            }
        }
    };

    public SlidingViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        // The attribute is read once here; the TypedArray must not be used after recycle().
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SlidingViewContainer);
        indicatorId = a.getResourceId(ResourceIds.Styleable.SlidingViewContainer_indicator, View.NO_ID);
        a.recycle();
    }

    public void setSlidingViewContainerListener(SlidingViewListener listener) {
        this.listener = listener;
    }

    public void setFocusHandler(FocusHandler focusHandler) {
        this.focusHandler = focusHandler;
    }

    /**
     * While set, drags no longer slide between screens (for example while a delayed send runs).
     */
    public void setIgnoreSlidingGestures(boolean ignore) {
        this.ignoreSlidingGestures = ignore;
    }

    /**
     * Shows the screen at index at once, without sliding, and tells the listener. The index is
     * kept within the screens there are.
     */
    public void setCurrentScreen(int index) {
        // With three screens, setCurrentScreen(5) shows screen 2 and setCurrentScreen(-1) shows
        // screen 0. The listener is called even when the index did not change.
        currentScreen = clamp(index);
        updateScreens();
        updateIndicators();
        if (listener != null) {
            listener.showScreen(currentScreen);
        }
    }

    /**
     * Removes the screen at index. The current screen stays the one shown: removing a screen
     * before it moves the index back by one, and removing the current screen shows the one that
     * followed it, or the one before when it was the last. The listener is not told.
     */
    public void removeScreen(int index) {
        // With screens 0 to 3 and screen 3 current, removing 1 makes the current index 2. With
        // three screens and screen 2 current, removing 2 leaves index 2 out of range, and clamp
        // turns it into 1.
        removeViewAt(index);
        if (index < currentScreen) {
            currentScreen--;
        }
        currentScreen = clamp(currentScreen);
        updateScreens();
        updateIndicators();
    }

    /**
     * Brings the screens in line after children were added, replaced or removed: the scroll
     * position goes to the current screen and only that screen stays visible.
     */
    public void updateScreens() {
        // Clamped first because children may have been removed since currentScreen was last set;
        // with none left it becomes 0.
        currentScreen = clamp(currentScreen);
        resetScrollPosition();
        updateChildVisibility();
    }

    /**
     * Switches off the drawing caches the screens use while sliding, so they draw afresh.
     */
    public void clearScreens() {
        setScreenCaches(false);
    }

    /**
     * Stops a running slide and scrolls straight to the current screen.
     */
    public void resetScrollPosition() {
        // Forcing the Scroller to finish keeps computeScroll from moving the view away again after
        // the jump.
        scroller.forceFinished(true);
        scrollTo(currentScreen * getScreenWidth(), 0);
    }

    /**
     * While a slide runs every screen is visible; at rest only the current one is, so that
     * focus and drawing stay on the screen that is shown.
     */
    public void updateChildVisibility() {
        // The other screens must be visible while moving, because a slide shows parts of two
        // screens at once.
        boolean moving = sliding || !scroller.isFinished();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).setVisibility(moving || i == currentScreen ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Tells the indicator the number of screens and the current one.
     */
    public void updateIndicators() {
        // Only the root view's tree is searched, and a view with that id but of another type is
        // ignored.
        if (indicator == null && indicatorId != View.NO_ID) {
            View found = getRootView().findViewById(indicatorId);
            if (found instanceof SlidingViewContainerIndicator) {
                indicator = (SlidingViewContainerIndicator) found;
            }
        }
        if (indicator != null) {
            indicator.update(getChildCount(), currentScreen);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener does not stay on the
        // tree observer after detach.
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        updateIndicators();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured at exactly the inner width, so each screen fills one page. Each
        // child's requested height is resolved against the container's height spec, and the
        // container takes the tallest.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    child.getLayoutParams().height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Children 200 and 300 high with 10 px top and bottom padding give 320, which resolveSize
        // then limits by the spec's mode and size.
        setMeasuredDimension(width, resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int screenWidth = getScreenWidth();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            // Screen i starts i inner widths to the right. With a 400 px inner width and no
            // padding, screen 2 spans 800 to 1200, so scrolling to 800 shows it.
            int left = getPaddingLeft() + i * screenWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // A new width moves the screens, so the scroll position follows when at rest.
        if (!sliding && scroller.isFinished()) {
            scrollTo(currentScreen * screenWidth, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once an animation has ended and been read, so this
        // body runs only while a snap animates.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // When the snap ends and no new drag has begun, the caches are dropped and the other
            // screens hidden.
            if (scroller.isFinished() && !sliding) {
                clearScreens();
                updateChildVisibility();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With fewer than two screens there is nowhere to slide, so touches are left to the
        // children.
        if (ignoreSlidingGestures || getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastMotionX = event.getX();
            downY = event.getY();
            // A touch during a running snap catches the screens where they are.
            if (!scroller.isFinished()) {
                // Starting a slide here stops the animation, and the true result then takes the
                // gesture from the child.
                startSliding();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);
            // Only a mostly horizontal drag past the slop counts, so vertical scrolling inside a
            // child keeps working.
            if (!sliding && dx > touchSlop && dx > dy) {
                lastMotionX = event.getX();
                startSliding();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (sliding) {
                endSliding(0);
            }
            break;
        default:
            break;
        }
        // Once this returns true, the children get a cancel and the rest of the gesture goes to
        // onTouchEvent.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ignoreSlidingGestures || getChildCount() < 2) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastMotionX = event.getX();
            downY = event.getY();
            if (!scroller.isFinished()) {
                startSliding();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Reached when no child took the gesture; only the horizontal distance is checked
            // here.
            if (!sliding && Math.abs(event.getX() - downX) > touchSlop) {
                startSliding();
            }
            if (sliding) {
                float x = event.getX();
                // The scroll moves against the finger and stays between the first and last screen.
                // With three 400 px screens the range is 0 to 800, and a finger moving 30 px left
                // adds 30.
                int maxScroll = (getChildCount() - 1) * getScreenWidth();
                int target = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastMotionX - x)));
                scrollTo(target, 0);
                lastMotionX = x;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (sliding) {
                // Velocity is in pixels per second, and a positive x velocity means the finger
                // moved right, toward the previous screen.
                velocityTracker.computeCurrentVelocity(1000);
                endSliding((int) velocityTracker.getXVelocity());
            }
            releaseVelocityTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (sliding) {
                endSliding(0);
            }
            releaseVelocityTracker();
            break;
        default:
            break;
        }
        // Consuming every event, the down included, keeps the rest of the gesture coming here.
        return true;
    }

    private void startSliding() {
        sliding = true;
        // The drag takes over from any running snap. The parent is asked not to intercept, so a
        // scrolling parent cannot take the gesture mid-slide.
        scroller.forceFinished(true);
        setScreenCaches(true);
        updateChildVisibility();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * A fling moves one screen in its direction; otherwise the screen covering most of the view
     * is chosen.
     */
    private void endSliding(int velocityX) {
        sliding = false;
        int screenWidth = getScreenWidth();
        int target;
        // With minFlingVelocity 100, a release at 500 px/s from screen 1 goes to 0 and one at -500
        // goes to 2. From screen 0, a fling at 500 falls through to the nearest-screen rule.
        if (velocityX > minFlingVelocity && currentScreen > 0) {
            target = currentScreen - 1;
        } else if (velocityX < -minFlingVelocity && currentScreen < getChildCount() - 1) {
            target = currentScreen + 1;
        } else {
            // Picks the nearest screen by rounding: with 400 px screens, scrollX 620 gives (620 +
            // 200) / 400 = 2 and 580 gives 1. A zero width would divide by zero, so the current
            // screen is kept.
            target = screenWidth == 0 ? currentScreen : (getScrollX() + screenWidth / 2) / screenWidth;
        }
        snapToScreen(target);
        if (listener != null) {
            listener.onSlideEnd();
        }
    }

    private void snapToScreen(int index) {
        index = clamp(index);
        // Computed before currentScreen is overwritten, so the listener and the focus handler hear
        // only real changes.
        boolean changed = index != currentScreen;
        currentScreen = index;
        int dx = index * getScreenWidth() - getScrollX();
        // Duration 0 when already in place: the next computeScroll lands on the end at once, then
        // drops the caches and hides the other screens.
        scroller.startScroll(getScrollX(), 0, dx, 0, dx == 0 ? 0 : SNAP_DURATION);
        // The invalidate leads to the draw pass that calls computeScroll.
        invalidate();
        updateIndicators();
        if (changed) {
            if (listener != null) {
                listener.showScreen(index);
            }
            if (focusHandler != null) {
                focusHandler.focusReplyField(getChildAt(index));
            }
        }
    }

    /**
     * Only children implementing ChildDrawingCacheListener are reached; the others are left as
     * they are.
     */
    private void setScreenCaches(boolean enabled) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ChildDrawingCacheListener) {
                ChildDrawingCacheListener cached = (ChildDrawingCacheListener) child;
                cached.setChildrenDrawingCacheEnabled(enabled);
                cached.setChildrenDrawnWithCacheEnabled(enabled);
            }
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * With no children the upper bound is -1, and max makes the result 0.
     */
    private int clamp(int index) {
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    private int getScreenWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean isInside(View view) {
        // The walk starts at the view's parent, so the container itself does not count as inside,
        // and null gives false.
        for (ViewParent parent = view != null ? view.getParent() : null; parent != null; parent = parent.getParent()) {
            if (parent == this) {
                return true;
            }
        }
        return false;
    }
}
