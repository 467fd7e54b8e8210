/*
 * Receiver that, when the trial is no longer active, clears the advert controller's trialStarted
 * flag and notifies its listeners. An active trial leaves the controller unchanged.
 */
package com.p1.tornenix.adverts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;

public class TrialLicenseReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        TorneNix torneNix = (TorneNix)context.getApplicationContext();
        AdvertController advertController = torneNix.advertManager;
        if (!ChompPrefs.isTrialActive(advertController.context))
        {
            advertController.trialStarted = false;
            advertController.notifyListeners();
        }
    }
}
