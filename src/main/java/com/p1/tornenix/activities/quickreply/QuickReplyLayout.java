/*
 * A frame layout that holds the quick reply content and can stay unpainted while still being laid
 * out: neither it nor its children draw until setDraw(true). positionContent moves the content
 * view found at inflation to a chosen top offset. setIgnoreTouchEvents makes the layout swallow
 * touches. The attach listener is held only through a weak reference.
 */
package com.p1.tornenix.activities.quickreply;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tornenix.ResourceIds;
import com.tornenix.util.WeakReferenceUtil;
import com.p1.tornenix.views.FrameLayoutWithChangeListener;

import java.lang.ref.WeakReference;

public class QuickReplyLayout extends FrameLayoutWithChangeListener
{
    /**
     * Starts false, so the view is measured and laid out but not painted until setDraw(true).
     */
    boolean draw = false;
    View contentView;
    private boolean ignoreTouchEvents;
    private WeakReference<OnAttachedToWindowListener> onAttachedToWindowListener;
    
    public QuickReplyLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public void setDraw(boolean draw)
    {
        if(draw != this.draw)
        {
            this.draw = draw;
            // Repaints only on a real change; draw and dispatchDraw both read the flag.
            invalidate();
        }
    }
    
    public final void positionContent(int y)
    {
        // contentView is assigned in onFinishInflate, so this must not run before inflation ends.
        // The cast requires the content's parent to be a FrameLayout.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)contentView.getLayoutParams();
        p.topMargin = y;
        // Centred horizontally and offset y pixels from the top; QuickReplyPositioner.centerReply
        // undoes both settings.
        p.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        contentView.setLayoutParams(p);
    }

    @Override
    public void draw(Canvas canvas)
    {
        if(draw)
            super.draw(canvas);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if(draw)
            super.dispatchDraw(canvas);
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        contentView = findViewById(ResourceIds.Id.quick_reply_content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true consumes the touch without running the normal FrameLayout handling.
        if(ignoreTouchEvents)
            return true;
        return super.onTouchEvent(event);
    }
    
    public void setIgnoreTouchEvents(boolean ignore)
    {
        this.ignoreTouchEvents = ignore;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        getOnAttachedToWindowListener();
    }

    private OnAttachedToWindowListener getOnAttachedToWindowListener()
    {
        return onAttachedToWindowListener == null ? null : onAttachedToWindowListener.get();
    }
    
    public interface OnAttachedToWindowListener
    {
    }

    public void setOnAttachedToWindowListener(OnAttachedToWindowListener onAttachedToWindowListener)
    {
        // Held weakly so this view does not keep the listener alive.
        this.onAttachedToWindowListener = WeakReferenceUtil.weakRef(onAttachedToWindowListener);
    }
}
