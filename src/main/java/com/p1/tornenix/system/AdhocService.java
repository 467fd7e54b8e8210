/*
 * Queued background service. Its static entry points build a job intent that carries an operation
 * code and one boolean extra, then enqueue it through BaseService. onHandleWork later reads the
 * "Operation" extra and dispatches on it. Code 1 refreshes the adverts config with the
 * motivatePurchase flag. Code 2 posts the permission reminder when it is forced or when
 * permissions are missing.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.p1.tornenix.sms.BaseService;
import com.tornenix.ResourceIds;
import com.tornenix.TorneNix;
import com.tornenix.util.MessageNotifier;

/**
 * One-off background work: fetching the adverts config (the application's
 * AppAdvertsConfigDelegate.refresh, which also sets the next poll) and the reminder that the app
 * still lacks the permissions it needs.
 */
public class AdhocService extends BaseService {

    /**
     * Operation codes that onHandleWork reads back from the "Operation" extra, so each value must
     * stay distinct.
     */
    private static final int OPERATION_FETCH_ADVERTS_CONFIG = 1;
    private static final int OPERATION_PERMISSION_REMINDER = 2;

    /**
     * @param motivatePurchase fetch the config variant that motivates a purchase
     */
    public static void start(Context context, boolean motivatePurchase) {
        Intent intent = createJobIntent(context, OPERATION_FETCH_ADVERTS_CONFIG, AdhocService.class);
        intent.putExtra("motivatePurchase", motivatePurchase);
        enqueueForService(context, intent);
    }

    /**
     * Posts a notification that leads to the first-run screen while a required permission is
     * missing; with force, whatever the permissions.
     */
    public static void postPermissionReminder(Context context, boolean force) {
        Intent intent = createJobIntent(context, OPERATION_PERMISSION_REMINDER, AdhocService.class);
        intent.putExtra("force", force);
        enqueueForService(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // An intent without the extra reads as -1, which falls to default and does nothing.
        switch (intent.getIntExtra("Operation", -1)) {
            case OPERATION_FETCH_ADVERTS_CONFIG:
                // A missing extra defaults to false, so an intent without motivatePurchase fetches
                // the ordinary config.
                TorneNix.getInstance().advertsConfigDelegate.refresh(intent.getBooleanExtra("motivatePurchase", false));
                break;
            case OPERATION_PERMISSION_REMINDER:
                if (intent.getBooleanExtra("force", false) || !TorneNix.getInstance().hasAllPermissions()) {
                    // The notification opens MainActivity, which sends a user without the
                    // permissions to the first-run screen.
                    MessageNotifier.showInfoNotification(this,
                            getString(ResourceIds.StringIds.initial_screen_need_permissions), true);
                }
                break;
            default:
                break;
        }
    }
}
