/*
 * The quick reply send button, whose label and colour follow the state callbacks of a
 * SendModeButton delegate: state 0 shows Send and any other state shows Stop. Touches go to a
 * LongPressHelper first and reach normal button handling only if it declines them. On dual SIM
 * devices the Send label carries a SIM icon tinted to the text colour, except when sending via
 * chomp or in preview mode.
 */
package com.p1.tornenix.activities.quickreply;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.PlaybackListener;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.system.ThemedResources;
import com.tornenix.util.ColorFilterDrawable;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.WeakDrawableSpan;
import com.p1.tornenix.views.BaseButton;
import com.p1.tornenix.views.LongPressHelper;
import com.p1.tornenix.views.SendModeButton;

public class QuickReplySendButton extends BaseButton implements SendModeButton.SendModeCallbacks
{
    private final SendModeButton sendButtonDelegate;
    private int defaultSendColor = Color.BLACK;
    private boolean previewMode = false;
    private final LongPressHelper touchHandler = new LongPressHelper(this);

    public QuickReplySendButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The context becomes the delegate's PlaybackListener only when it implements that
        // interface; otherwise null is passed.
        if (getContext() instanceof PlaybackListener) 
            sendButtonDelegate = new SendModeButton(this, (PlaybackListener)getContext(), this);
        else
            sendButtonDelegate = new SendModeButton(this, null, this);
    }
    
    public SendModeButton getSendButtonDelegate()
    {
        return sendButtonDelegate;
    }
    
    public void setDefaultSendColor(int defaultSendColor)
    {
        this.defaultSendColor = defaultSendColor;
        // Reapplies the current state at once, so the new colour shows without waiting for a state
        // change.
        onStateChanged(sendButtonDelegate.getState(), sendButtonDelegate.isEnabled(), sendButtonDelegate.getSelectedNetwork());
    }
    
    public void setPreviewMode(boolean previewMode)
    {
        // Read only on the next onStateChanged; the label is not rebuilt here.
        this.previewMode = previewMode;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setTextColor(Color.WHITE);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l)
    {
        super.setOnLongClickListener(l);
        
        // Setting a listener makes the view long clickable, so turn that off again
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // LongPressHelper sees the event first; super runs only if it returns false.
        return touchHandler.handleTouchEvent(event) || super.onTouchEvent(event);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public final void onStateChanged(int newState, boolean enabled, String selectedNetwork)
    {
        if (newState == 0)
        {
            // The chomp network gets its own colour and any other network uses defaultSendColor. A
            // disabled button gets the disabled colour in both cases.
            if ("chomp".equals(selectedNetwork))
                setTextColorForState(getContext().getResources().getColor(ResourceIds.Color2.quick_popup_send_via_chomp_text_color), enabled);
            else
                setTextColorForState(defaultSendColor, enabled);
            
            if(SmsManagerAccessor.isDualSim())
            {
                boolean sendViaChomp = "chomp".equals(selectedNetwork);
                boolean showNetworkIcon = !sendViaChomp;
                
                if(showNetworkIcon && !previewMode)
                {
                    SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getString(ResourceIds.StringIds.send));
                    builder.append(" ");
                    int start = builder.length();
                    Resources res = ThemedResources.unwrap(getContext().getResources());
                    // carrier_sim2 picks the second SIM icon; any other network gets the first.
                    Drawable d = res.getDrawable("carrier_sim2".equals(selectedNetwork) ? ResourceIds.Drawable2.sim2 : ResourceIds.Drawable2.sim1);
                    // The text colour is set above, before this line, so the icon is tinted to
                    // match the new label colour.
                    d = new ColorFilterDrawable(d, DrawableHelper.getSrcAtopColorFilter(getCurrentTextColor()));
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    builder.append("X"); // placeholder character that the image span replaces
                    builder.setSpan(new WeakDrawableSpan(d), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(builder);
                }
                else
                {
                    setText(ResourceIds.StringIds.send);
                }
            }
            else
            {
                setText(ResourceIds.StringIds.send);
            }
        }
        else
        {
            // Any non-zero state shows Stop in its own colour.
            setTextColorForState(getContext().getResources().getColor(ResourceIds.Color2.quick_popup_stop_text_color), enabled);
            setText(ResourceIds.StringIds.stop);
        }
    }

    private void setTextColorForState(int color, boolean enabled)
    {
        if (enabled)
            setTextColor(color);
        else
            setTextColor(getContext().getResources().getColor(ResourceIds.Color2.quick_popup_disable_text_color));
    }

    @Override
    public final void onIdle()
    {
    }

    @Override
    public final void onBlocked()
    {
    }
}
