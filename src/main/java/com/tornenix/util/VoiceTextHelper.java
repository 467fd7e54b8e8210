package com.tornenix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.views.PathClickSpan;
import com.voice.VoicePlayer;

/**
 * VoiceTextHelper handles Voice text messages.
 */
public final class VoiceTextHelper implements PathClickSpan.PathListener {

    /** Known URL prefixes of voice text messages. */
    static final String[] knownUrlPrefixes = {
        "http://m.advc.us/",
    };

    /** The context. */
    private Context context;

    /** The player for voice messages. */
    private VoicePlayer player;

    /**
     * Creates a new VoiceTextHelper instance.
     * @param context the context
     */
    public VoiceTextHelper(final Context context) {
        // onPathClicked shows an AlertDialog from this context, so it must be able to show
        // windows, such as an Activity.
        this.context = context;
    }

    /**
     * Ask if the user wants to install StartTalking (if not installed).
     * @param voiceTextUrl the URL of the voice text message.
     * @see com.p1.tornenix.views.PathClickSpan.PathListener#onPathClicked(java.lang.String)
     */
    @Override
    public final void onPathClicked(final String voiceTextUrl) {
        // The prompt appears at most until a button is chosen, since both buttons record the flag.
        // Dismissing the dialog another way records nothing and plays nothing, so the prompt
        // returns on the next click.
        if (!ChompPrefs.isPromptedToInstallStarttalking(context) && !isStartTalkingInstalled()) {
            AlertDialog.Builder ad = new AlertDialog.Builder(context);
            ad.setMessage(ResourceIds.StringIds.do_you_wish_to_install_starttalking);
            ad.setPositiveButton(ResourceIds.StringIds.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChompPrefs.setPromptedToInstallStarttalking(context);
                    // Opens the store page instead of playing; the message plays on a later click.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.starttalking.com/amarket.php?pa=101")));
                }
            });
            ad.setNegativeButton(ResourceIds.StringIds.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChompPrefs.setPromptedToInstallStarttalking(context);
                    playVoiceText(voiceTextUrl);
                }
            });
            ad.show();
        }
        else {
            playVoiceText(voiceTextUrl);
        }
    }

    /**
     * Returns true if StartTalking is installed.
     * @return whether StartTalking is installed
     */
    private boolean isStartTalkingInstalled() {
        boolean isInstalled = false;
        try {
            // Only the package's presence is checked; NameNotFoundException leaves the result
            // false.
            context.getPackageManager().getPackageInfo("com.adelavoice.android", 0);
            isInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    /**
     * Play the voice message
     * @param voiceTextUrl the URL of the voice text message.
     */
    private void playVoiceText(final String voiceTextUrl) {
        // The callback clears player once playback completes or fails. A new click replaces the
        // reference to any earlier player.
        VoicePlayer.PlayerCallback callback = new VoicePlayer.PlayerCallback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onComplete() {
                player = null;
            }

            @Override
            public void onError() {
                player = null;
            }
        };
        player = new VoicePlayer(callback, voiceTextUrl,
                ResourceIds.LayoutResources.simple_voice_text_player,
                ResourceIds.Id.voice_text_player_progress_bar,
                ResourceIds.Id.cancel_voice_text_playback);
        player.play();
    }

    /**
     * Check if the body contains a URL for a voice message.
     * @param body the body of the Sms message
     * @return a voice text message URL or null
     */
    public static String findVoiceTextUrl(final String body) {
        // Null body gives null. Only the first listed prefix found anywhere in the body is used.
        // The body is split on single spaces only, so a URL followed by a newline stays joined and
        // fails the length check. A token must be the prefix plus exactly 8 chars: 17 + 8 = 25.
        // The last token with the prefix decides, so a later wrong-length one resets an earlier
        // match to null.
        String voiceTextUrl = null;
        if (body != null) {
            String prefix = null;
            for (int i = 0; i < knownUrlPrefixes.length; ++i) {
                if (body.contains(knownUrlPrefixes[i])) {
                    prefix = knownUrlPrefixes[i];
                    break;
                }
            }
            if (prefix != null) {
                for (String part : body.split(" ")) {
                    if (part.startsWith(prefix)) {
                        voiceTextUrl = part;
                        if (voiceTextUrl.length() != prefix.length() + 8) {
                            voiceTextUrl = null;
                        }
                    }
                }
            }
        }
        return voiceTextUrl;
    }

    /**
     * Create a link to a voice message.
     * @param bodyTextView the text view for the body.
     * @param voiceTextUrl the voice text message URL.
     * @param isDarkTheme whether the dark theme is in use
     * @return the spannable string builder
     */
    public final SpannableStringBuilder buildVoiceTextLink(TextView bodyTextView, String voiceTextUrl, final boolean isDarkTheme) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        bodyTextView.setLinksClickable(true);
        MovementMethod movementMethod = bodyTextView.getMovementMethod();
        // Without a LinkMovementMethod the PathClickSpan receives no taps; an existing one is
        // kept.
        if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // sb is still empty, so the span starts at 0 and covers only the label.
        int len = sb.length();
        sb.append(context.getString(ResourceIds.StringIds.voice_text));
        // Exclusive at both ends, so the "\n" appended next stays outside the clickable region.
        sb.setSpan(new PathClickSpan(voiceTextUrl, this), len, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.append("\n");

        // Append the "delivered by StartTalking" image
        len = sb.length();
        // The two spaces are only a placeholder for the ImageSpan to draw over. SPAN_POINT_MARK
        // keeps any text appended later outside the image.
        sb.append("  ");
        sb.setSpan(new ImageSpan(context, isDarkTheme ? ResourceIds.Drawable2.delivered_by_starttalking_dark_text : ResourceIds.Drawable2.delivered_by_starttalking_light_text, ImageSpan.ALIGN_BASELINE),
                len, sb.length(), Spannable.SPAN_POINT_MARK);

        return sb;
    }
}
