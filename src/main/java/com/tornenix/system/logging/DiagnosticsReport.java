/*
 * Builds a plain-text block of app version, device, OS release, network operator and default SMS
 * app, one labelled line each, with no newline after the last line.
 */
package com.tornenix.system.logging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.tornenix.TorneNix;

/**
 * The phone details written into the body of the support e-mail.
 */
public final class DiagnosticsReport {
    private final Context context;

    public DiagnosticsReport(Context context) {
        this.context = context;
    }

    /**
     * One "name: value" line each for the app version, device, Android release, network operator
     * and default SMS app.
     */
    public String buildReport() {
        StringBuilder report = new StringBuilder();
        String version;
        try {
            // The version lookup can throw NameNotFoundException; the line then reads "unknown"
            // and the rest of the report is still built.
            version = TorneNix.getVersionName() + " (" + TorneNix.getVersionCode() + ")";
        }
        catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        report.append("App version: ").append(version).append('\n');
        report.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        report.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        // getSystemService can return null where there is no telephony service; the operator line
        // is then left empty instead of failing.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        report.append("Network operator: ").append(telephony != null ? telephony.getNetworkOperatorName() : "").append('\n');
        // getDefaultSmsPackage can return null, which StringBuilder appends as the text "null".
        report.append("Default SMS app: ").append(Telephony.Sms.getDefaultSmsPackage(context));
        return report.toString();
    }
}
