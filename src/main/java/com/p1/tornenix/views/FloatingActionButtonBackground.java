/*
 * A frame layout that paints its own circular button background with a drop shadow. When pressed,
 * it adds a slightly larger overlay in a colour blended with the dark highlight colour. Shadow
 * geometry comes from styled attributes, with dp defaults. The fill colour can come from the
 * foreground tint attribute. setOffset drives a spring whose updates set the view's Y translation,
 * giving an animated slide.
 */
package com.p1.tornenix.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.base.ViewTinter;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

public class FloatingActionButtonBackground extends BaseFrameLayout implements com.facebook.rebound.SpringListener
{
    /**
     * Inset in pixels between the view edge and the circle, leaving room for the shadow to draw.
     */
    private final int shadowWidth;
    private final Paint shadowPaint = new Paint();
    private final Paint fillPaint;

    private com.facebook.rebound.Spring spring;
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FloatingActionButtonBackground(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        shadowPaint.setAntiAlias(true);
        
        // Attribute defaults: shadow radius 5dp, x offset 0, y offset 1.75dp, colour black, and
        // inset 8dp.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FloatingActionButtonBackground);
        float shadowRadius = a.getDimension(com.tornenix.ResourceIds.Styleable.FloatingActionButtonBackground_shadowRadius, Util.dpToPx(5));
        float shadowDx = a.getDimension(com.tornenix.ResourceIds.Styleable.FloatingActionButtonBackground_shadowDx, 0);
        float shadowDy = a.getDimension(com.tornenix.ResourceIds.Styleable.FloatingActionButtonBackground_shadowDy, Util.dpToPx(1.75f));
        int shadowColor = a.getColor(com.tornenix.ResourceIds.Styleable.FloatingActionButtonBackground_shadowColor, Color.BLACK);
        shadowWidth = (int)a.getDimension(com.tornenix.ResourceIds.Styleable.FloatingActionButtonBackground_shadowWidth, Util.dpToPx(8));
        a.recycle();
        
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        
        // No background drawable.
        setBackgroundDrawable(null);
        
        // Draw in software so that the shadow layer is rendered.
        if (Util.isIceCreamSandwichOrLater())
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        // Make sure onDraw() gets called.
        setWillNotDraw(false);
        
        // Use the foreground tint for our fill color.
        ViewTinter viewTinter = ViewTinter.getInstance();
        TypedArray attr = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.Custom);
        if (attr.hasValue(ResourceIds.Styleable.Custom_tintForegroundWith))
        {
            // The tint attribute is set only when present, so without it the paints keep their
            // default colour until setColor is called.
            setColor(viewTinter.resolveTintColor(attr.getInt(ResourceIds.Styleable.Custom_tintForegroundWith, -1)));
        }
        attr.recycle();
        viewTinter.applyBackgroundTint(this, attrs);

        // Overshoot clamping stops the bounce config from carrying the view past the target
        // offset.
        spring = TorneNix.getInstance().newSpring();
        spring.setSpringConfig(TorneNix.bounceSpringConfig);
        spring.addListener(this);
        spring.setOvershootClampingEnabled(true);
    }
    
    /**
     * The given colour goes to the shadow paint, which draws the base circle; the blended colour
     * goes to the fill paint, which draws only while pressed.
     */
    public void setColor(int color)
    {
        shadowPaint.setColor(color);
        
        // The pressed color is the normal color blended with color_control_highlight_dark,
        // weighted by the highlight's alpha.
        int highlight = ResourceUtil.getColor(TorneNix.getInstance(), ResourceIds.Color2.color_control_highlight_dark);
        int alpha = Color.alpha(highlight);
        fillPaint.setColor(
                Color.rgb(
                        ColorUtils.blendComponent(Color.red(color), Color.red(highlight), alpha),
                        ColorUtils.blendComponent(Color.green(color), Color.green(highlight), alpha),
                        ColorUtils.blendComponent(Color.blue(color), Color.blue(highlight), alpha)));

        invalidate();
    }
    
    private float getCircleRadius()
    {
        // Integer halving then subtracting the inset: a 112px wide view with a 16px inset gives a
        // radius of 40.
        return (getWidth() / 2) - shadowWidth;
    }

    public void setOffset(int offset)
    {
        // Sets only the spring's target; the translation changes in steps through onSpringUpdate.
        spring.setEndValue(offset);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawCircle(getWidth()/2, getHeight()/2, getCircleRadius(), shadowPaint);
        // The pressed circle is 0.5px larger so it fully covers the edge of the shadowed circle
        // beneath it.
        if (isPressed())
            canvas.drawCircle(getWidth()/2, getHeight()/2, getCircleRadius() + 0.5f, fillPaint);
    }

    @Override
    public void refreshDrawableState()
    {
        // Pressed-state changes come through here, and onDraw reads isPressed, so the view must
        // redraw.
        super.refreshDrawableState();
        invalidate();
    }

    @Override
    public final void onSpringUpdate(com.facebook.rebound.Spring spring)
    {
        float translationY = (float)spring.getCurrentValue();
        ViewUtils.setTranslationYCompat(this, translationY);
    }

    @Override
    public void onSpringAtRest(com.facebook.rebound.Spring spring)
    {
    }

    @Override
    public void onSpringActivate(com.facebook.rebound.Spring spring)
    {
    }

    @Override
    public void onSpringEndStateChange(com.facebook.rebound.Spring spring)
    {
    }
}
