/*
 * Send button view whose icon, SIM label and inset padding follow the state that its
 * SendModeButton delegate reports through onStateChanged. It redraws only for state 0, and each
 * such redraw cancels any running sendAnimator. onIdle holds updates and keeps only the latest one
 * in pendingUpdate; onBlocked or SendButtonFinishListener then releases the hold and replays it.
 * Touches go to a LongPressHelper before the frame layout sees them. The SendButton*Listener
 * classes read sendProgress, the inset and stop views, sendAnimator and animationCancelled
 * directly, so these fields are shared state.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.PlaybackListener;
import com.p1.tornenix.activities.conversation.DonutProgress;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.Padding;
import com.tornenix.util.ScaleCrossFade;
import com.tornenix.util.ViewUtils;

public class SendButton extends BaseFrameLayout implements SendModeButton.SendModeCallbacks {
    public View sendInsetView;
    public View stopImageView;
    /**
     * Set true by cancelSendAnimator. SendButtonSwapListener reads it to choose between fading the
     * progress ring out and starting sendAnimator.
     */
    public boolean animationCancelled;
    
    private TextView simTextView;
    private ImageButton sendImageButton;
    DonutProgress sendProgress;
    public com.nineoldandroids.animation.AnimatorSet sendAnimator;
    /**
     * Padding the inset view had when inflated, restored whenever the SIM label is hidden.
     */
    private Padding defaultInsetPadding;
    /**
     * Applied as a SRC_ATOP filter to the icon on each redraw in onStateChanged.
     */
    private int iconColor;
    private boolean previewMode = false;
    /**
     * Set while the send animation runs; state changes arriving meanwhile are kept in
     * pendingUpdate and applied once it ends.
     */
    boolean updateHeld = false;
    /**
     * Holds only the most recent held update; a newer call overwrites an older one.
     */
    PendingUpdate pendingUpdate;
    
    private final LongPressHelper touchHandler = new LongPressHelper(this);
    
    private SendModeButton sendButtonDelegate;
    /**
     * Left and right padding come from dimensions, with zero top and bottom; used on the inset
     * while the SIM label shows.
     */
    private final Padding simIconPadding;
    
    public SendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The delegate gets the hosting context as its PlaybackListener only when the context
        // implements that interface, otherwise null.
        if (getContext() instanceof PlaybackListener) {
            sendButtonDelegate = new SendModeButton(this, (PlaybackListener)getContext(), this);
        } else {
            sendButtonDelegate = new SendModeButton(this, null, this);
        }
        
        simIconPadding = new Padding(context.getResources().getDimensionPixelOffset(ResourceIds.Dimen.conversation_sim_icon_padding_left), 0, context.getResources().getDimensionPixelOffset(ResourceIds.Dimen.conversation_sim_icon_padding_right), 0);
    }
    
    public void setSendButtonBackgroundColor(int sendButtonBackgroundColor) {
        // Tints the existing background with a SRC_ATOP filter, so a background drawable must be
        // set or getBackground returns null and this throws.
        getBackground().setColorFilter(DrawableHelper.getSrcAtopColorFilter(sendButtonBackgroundColor));
    }
    
    public void setSendButtonIconColor(int sendButtonIconColor) {
        this.iconColor = sendButtonIconColor;
        // The new colour appears only through this replay of the delegate's current state, so
        // nothing is drawn while updates are held or the state is not 0.
        onStateChanged(getSendButtonDelegate().getState(), getSendButtonDelegate().isEnabled(), getSendButtonDelegate().getSelectedNetwork());
    }
    
    public SendModeButton getSendButtonDelegate() {
        return sendButtonDelegate;
    }
    
    public void setPreviewMode(boolean previewMode) {
        // Read on the next onStateChanged; true hides the SIM label.
        this.previewMode = previewMode;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        sendImageButton = (ImageButton)findViewById(ResourceIds.Id.send_button_image);
        simTextView = (TextView)findViewById(ResourceIds.Id.sim_text);
        sendProgress = (DonutProgress)findViewById(ResourceIds.Id.send_progress);
        sendInsetView = findViewById(ResourceIds.Id.send_button_inset);
        stopImageView = findViewById(ResourceIds.Id.stop_image);
        
        // Captured before onStateChanged changes the inset padding, so it keeps the layout's own
        // values.
        defaultInsetPadding = ViewUtils.getPadding(sendInsetView);
    }
    
    /**
     * Sets the listener but keeps the view itself not long clickable.
     * @param sendListener The long listener for the Send button.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener sendListener) {
        super.setOnLongClickListener(sendListener);
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // LongPressHelper sees each event first; the frame layout's own handling runs only when it
        // does not consume the event.
        boolean res = touchHandler.handleTouchEvent(event);
        
        if (!res) {
            res = super.onTouchEvent(event);
        }
        
        return res;
    }
    
    @Override
    public final void onStateChanged(int oldState, boolean smsBlocked, String selectedNetwork) {
        // While held, the arguments are stored and nothing is redrawn; the replay happens after
        // the swap animation.
        if (updateHeld) {
            pendingUpdate = new PendingUpdate(oldState, smsBlocked, selectedNetwork);
            return;
        }
        
        // Only state 0 changes the visuals; other states leave the view as it is.
        if (oldState != 0) {
            return;
        }
        
        cancelSendAnimator();
        
        // The label shows only on dual-SIM devices, when the network is not "chomp" and outside
        // preview mode.
        boolean showSimText = SmsManagerAccessor.isDualSim();
        showSimText = showSimText && !"chomp".equals(selectedNetwork);
        showSimText = showSimText && !previewMode;
        
        ViewUtils.setVisible(simTextView, showSimText);
        
        sendImageButton.setImageResource(ResourceIds.Drawable2.send_button_icon_carrier);
        sendImageButton.getDrawable().setColorFilter(DrawableHelper.getSrcAtopColorFilter(iconColor));
        
        if (showSimText) {
            int simTextColor = iconColor;
            // When smsBlocked is false the label is drawn at alpha 128, about half opacity,
            // matching the icon alpha set below.
            if (!smsBlocked) {
                simTextColor = ColorUtils.withAlpha(iconColor, 128);
            }
            simTextView.setTextColor(simTextColor);
            
            // Any network other than "carrier_sim2", null included, is labelled "1".
            if ("carrier_sim2".equals(selectedNetwork)) {
                simTextView.setText("2");
            } else {
                simTextView.setText("1");
            }
            
            ViewUtils.setPadding(sendInsetView, simIconPadding);
        } else {
            ViewUtils.setPadding(sendInsetView, defaultInsetPadding);
        }
        
        // Full opacity when smsBlocked is true and 128 otherwise; invalidateSelf then asks the
        // drawable's callback to redraw.
        sendImageButton.getDrawable().setAlpha(smsBlocked ? 255 : 128);
        sendImageButton.getDrawable().invalidateSelf();
    }
    
    @Override
    public final void onIdle() {
        // The hold lasts until onBlocked or SendButtonFinishListener clears the flag in its swap
        // callback.
        updateHeld = true;
    }
    
    @Override
    public final void onBlocked() {
        // Swaps the inset view with itself over 150 ms; its onSwapped callback is what ends the
        // hold.
        ScaleCrossFade.swapViews(sendInsetView, sendInsetView, 150L, new ScaleCrossFade.SwapListener() {
            @Override
            public final void onSwapped() {
                // The flag must be cleared before the replay, or onStateChanged would just store
                // the update again.
                SendButton.this.updateHeld = false;
                
                if (SendButton.this.pendingUpdate != null) {
                    onStateChanged(SendButton.this.pendingUpdate.state, SendButton.this.pendingUpdate.enabled, SendButton.this.pendingUpdate.network);
                    SendButton.this.pendingUpdate = null;
                }
            }
            
            @Override
            public final void onComplete() {
            }
        });
    }
    
    /**
     * Snapshot of one onStateChanged call's arguments.
     */
    final class PendingUpdate {
        int state;
        boolean enabled;
        String network;

        PendingUpdate(int state, boolean enabled, String network) {
            this.state = state;
            this.enabled = enabled;
            this.network = network;
        }
    }
    
    public void cancelSendAnimator() {
        // Does nothing when there is no animator, so animationCancelled is set only when one
        // existed; an animator that is not running is dropped without a cancel.
        if (sendAnimator != null) {
            if (sendAnimator.isRunning()) {
                sendAnimator.cancel();
            }
            
            sendAnimator = null;
            
            animationCancelled = true;
        }
    }
}
