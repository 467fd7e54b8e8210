package com.p1.tornenix.views;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.PlaybackListener;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.sms.SmsSender2;

/**
 * A class for overseeing how the send button's functionality switches between delayed sending and
 * multiple networks.
 */
public final class SendModeButton implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Flasher's on-screen position at the first long press. It is captured once and reused, so
     * later margins are offsets from that spot.
     */
    private View view;
    private PlaybackListener activity;
    private int originX, originY;
    private boolean originCaptured = false;

    /**
     * 0 when idle, 1 while delaying.
     */
    protected int state = 0;
    protected boolean enabled = true;
    protected boolean initialised = false;

    protected final SendModeCallbacks callbacks;

    protected static final String[] MODES = new String[] {
            "carrier", "carrier_sim2", "chomp"
    };

    /**
     * Index into MODES of the selected network, or -1 when the selected network is not one of
     * MODES.
     */
    private int index = -1;

    public interface NetworkListener {
        void onNetworkChanged(final String network);
    }
    public NetworkListener listener = null;

    protected String selectedNetwork;

    /**
     * Callbacks for when the state of the button changes.
     */
    public interface SendModeCallbacks {
        /**
         * Called when the state of the button changes.
         *
         * @param state   State of the button (0 idle, 1 delaying).
         * @param enabled Whether the button is enabled or not.
         * @param network The current network
         */
        public void onStateChanged(int state, boolean enabled, String network);

        /**
         * Called when the button is clicked while idle and no send delay applies.
         */
        public void onBlocked();

        /**
         * Called when the button is 'ready' - not sending
         */
        public void onIdle();
    }

    /**
     * The button class for requesting functionality.
     *
     * @param view      View.
     * @param listener  Listener.
     * @param callbacks Callbacks.
     */
    public SendModeButton(
            View view, PlaybackListener listener, SendModeCallbacks callbacks) {
        this.view = view;
        this.activity = listener;
        this.callbacks = callbacks;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    /**
     * Sets the enabled state of the button (enabled or disabled) - not the same as the state of the
     * button (idle or delaying).
     *
     * @param enabled If the button is enabled.
     */
    public void setEnabled(final boolean enabled) {
        // The first call always notifies, even when the value is unchanged, because initialised
        // starts false.
        if (!(this.enabled == enabled && initialised)) {
            this.enabled = enabled;
            this.initialised = true;
            notifyCallbacks();
        }
    }

    /**
     * Retrieves the state of the button (enabled or disabled) - not the same as the state of the
     * button (idle or delaying).
     *
     * @return whether the state of the button is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Selects the given network, moving on to the next available one if it can't be used.
     *
     * @param currentNetwork The network to select.
     */
    public void selectNetwork(String currentNetwork) {
        setNetwork(currentNetwork);
        ensureValidNetwork();
    }

    /**
     * Get the currently selected network.
     *
     * @return The network to use.
     */
    public String getSelectedNetwork() {
        return selectedNetwork;
    }

    public void reset() {
        state = 0;
        notifyCallbacks();
    }

    /**
     * The current state of the button i.e. delaying or idle.
     *
     * @return 0 when idle, 1 when delaying.
     */
    public int getState() {
        return state;
    }

    /**
     * Ensures that the currently selected network mode is valid - if not it should be cycled.
     */
    public void ensureValidNetwork() {
        if (!isNetworkAvailable(selectedNetwork)) {
            advanceToNextNetwork();
        }
    }

    /**
     * Called to tell the button that it can be used, and the delay setting can be set. Mixing this
     * up with {@link #setEnabled(boolean)} is bad.
     */
    public void notifyReady() {
        // Only fires while idle. A click during a delay never reports idle here.
        if (callbacks != null && state == 0) {
            callbacks.onIdle();
        }
    }

    @Override
    public void onClick(View view) {
        if (activity != null) {
            Context context = view.getContext();
            if (state == 0) {
                // A failed credit check leaves the state unchanged and notifies nobody.
                if (!SmsSender2.checkCredits(context, selectedNetwork)) {
                    return;
                }

                long delay = ChompPrefs.getDelayedSendingAmount(context);
                // With a non-zero delay the button enters the delaying state and passes the delay
                // to the activity.
                if (enabled && delay != 0) {
                    state = 1;
                    notifyCallbacks();
                    activity.onTimeChanged(delay);
                } else if (enabled && activity != null) {
                    activity.onCancel();
                    callbacks.onBlocked();
                } else {
                    return;
                }
            } else {
                // A click while delaying returns the button to idle before telling the activity.
                reset();
                activity.onDelayStopped();
            }
        }
    }

    @Override
    public boolean onLongClick(final View view) {
        if (activity == null) return false;
        // The network cannot be changed while a delayed send is pending.
        if (state == 1) return false;

        advanceToNextNetwork();
        notifyCallbacks();

        Vibrator v = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(400);

        final ImageView flasher = (ImageView)this.view.getRootView().findViewById(ResourceIds.Id.flasher);
        if (!originCaptured) {
            originCaptured = true;
            int[] flasherPos = new int[2];
            flasher.getLocationOnScreen(flasherPos);
            originX = flasherPos[0];
            originY = flasherPos[1];
        }
        int [] buttonPos = new int[] {0,0};
        this.view.getLocationOnScreen(buttonPos);

        // Centres the flasher over the button. For example, a button at x=100 that is 80 wide has
        // centre 140, a 40-wide flasher gives 120, and an origin of 20 gives leftMargin 100.
        int relativeOriginX = this.view.getMeasuredWidth() / 2;
        int relativeOriginY = this.view.getMeasuredHeight() / 2;
        int [] flasherPos = new int[] {0,0};
        flasher.getLocationOnScreen(flasherPos);

        int marginLeft = buttonPos[0] + relativeOriginX;
        marginLeft -= flasher.getMeasuredWidth() / 2;
        int marginTop = buttonPos[1] + relativeOriginY;
        marginTop -= flasher.getMeasuredHeight() / 2;

        FrameLayout.LayoutParams lp =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = marginLeft - originX;
        lp.topMargin = marginTop - originY;
        flasher.setLayoutParams(lp);


        final ImageView flasherView = (ImageView)view.getRootView().findViewById(ResourceIds.Id.flasher);
        flasherView.setVisibility(View.VISIBLE);
        flasherView.requestLayout();
        // The activity passed to the constructor must also be a Context, or this cast throws.
        Animation animation = AnimationUtils.loadAnimation((Context) activity, ResourceIds.AnimRes.flash);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flasherView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flasherView.startAnimation(animation);
        return true;
    }

    private void notifyCallbacks() {
        callbacks.onStateChanged(state, enabled, selectedNetwork);
    }

    /**
     * Cycles forward from the current index, wrapping to 0. It starts at 0 when the index is -1.
     * It always ends because "carrier" is always available, so it always returns true.
     */
    private boolean advanceToNextNetwork() {
        while(true) {
            ++index;
            index = index >= MODES.length ? 0 : index;
            if (isNetworkAvailable(MODES[index])) {
                setNetwork(MODES[index]);
                return true;
            }
        }
    }

    /**
     * Notifies callbacks and the listener on every call, even when the network is unchanged.
     */
    private void setNetwork(final String network) {
        selectedNetwork = network;

        int index = -1;
        int idx = 0;
        final int length = MODES.length;
        while(idx < length) {
            if (MODES[idx].equals(network)) {
                index = idx;
                break;
            }
            ++idx;
        }
        this.index = index;
        notifyCallbacks();
        if (listener != null) {
            listener.onNetworkChanged(network);
        }
    }

    /**
     * The argument must not be null, or equals() throws. "chomp" needs a voucher credit total
     * above 0.
     */
    private boolean isNetworkAvailable(String currentMode) {
        return     currentMode.equals("carrier")
                || (
                           currentMode.equals("carrier_sim2")
                           && SmsManagerAccessor.isDualSim())
                || (
                           currentMode.equals("chomp")
                           && ChompPrefs.getVoucherCreditTotal(view.getContext()) > 0);
    }
}
