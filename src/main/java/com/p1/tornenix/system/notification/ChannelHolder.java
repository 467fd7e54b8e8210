package com.p1.tornenix.system.notification;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Holds the settings of a channel together with two strings.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ChannelHolder {
    String sourceId;
    String sourceName;
    /**
     * The settings information
     */
    ChannelSettings settings;

    /**
     * Only settings is set here; sourceId and sourceName stay null until assigned.
     */
    ChannelHolder(ChannelSettings settings) {
        this.settings = settings;
    }
}
