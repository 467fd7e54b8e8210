/*
 * First-run screen that leads the user through becoming the default SMS app, granting the required
 * permissions, and on multi-SIM devices the phone-state permission, before it hands off to the
 * conversation list. Each tap on the start button moves through one missing step.
 * onRequestPermissionsResult and onResume then check whether everything is in place and, if so,
 * open the list and finish. A status line under the button names the first missing requirement and
 * is refreshed after a delay, on resume and after every permission result.
 */
package com.p1.tornenix.activities;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.FontSpec;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.p1.tornenix.base.BaseTextView;
import com.p1.tornenix.sms.SmsManagerHolder;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.SmsService;
import com.tornenix.util.ViewUtils;

public class InitialActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.overridePendingTransition(ResourceIds.AnimRes.grow_fade_in_from_bottom, ResourceIds.AnimRes.stay_still);
        // Sets the theme color before the layout is inflated.
        this.getAppResources().setThemeColor(-1);
        
        this.setContentView(ResourceIds.LayoutResources.initial);
        
        this.applyTypeface(ResourceIds.Id.promo_text);
        this.applyTypeface(ResourceIds.Id.permissions_text);
        
        // Set up the contentView
        final ViewGroup contentView = (ViewGroup)ViewUtils.findViewChecked(this.getContentView(), ResourceIds.Id.initial_content);
        // The content is made visible in a posted runnable, after the layout animation is
        // scheduled, so the animation plays as it appears.
        contentView.scheduleLayoutAnimation();
        contentView.post(new Runnable() {
            @Override
            public final void run() {
                contentView.setVisibility(View.VISIBLE);
            }
        });
        
        ViewUtils.findViewChecked(this.getContentView(), ResourceIds.Id.start_button).setOnClickListener(this);
        
        // First refresh of the status text, one second after creation; later refreshes come from
        // onResume and permission results.
        contentView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                InitialActivity.this.updatePermissionsText();
            }
        }, 1000);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The text is refreshed for every result, including denials, so it always names the step
        // that is still missing.
        this.updatePermissionsText();

        // Only the full permission request (7835) sets up the sync listener and the SMS service.
        // The phone-state request (7836) falls through to the readiness check.
        if (requestCode == 7835) {
            if (TorneNix.getInstance().hasAllPermissions()) {
                TorneNix.getInstance().smsIndex.registerSyncListener(TorneNix.getInstance().getApplicationContext());
                this.startSmsServiceIfNeeded();
            }
        }
        if (this.isReadyToContinue()) {
            this.openConversationList();
        }
    }
    
    private void startSmsServiceIfNeeded() {
        // The SMS service is started only after the new-install notice has been shown.
        if (ChompPrefs.isNewInstallNoticeShown(this)) {
            SmsService.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.updatePermissionsText();
        // Handles the return from the default-app prompt or system settings: the screen moves on
        // by itself only if every requirement is met and ChompPrefs still marks this as the
        // initial screen.
        if (this.isReadyToContinue() && ChompPrefs.isInitialScreen(this)) {
            this.openConversationList();
            this.startSmsServiceIfNeeded();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // The exit animation is overridden after super.finish so it replaces the default
        // transition.
        this.overridePendingTransition(ResourceIds.AnimRes.stay_still, ResourceIds.AnimRes.shrink_fade_out_to_bottom);
    }
    
    @Override
    public void onClick(View v) {
        // Each tap asks only for the first unmet requirement, in this order: default SMS app, then
        // all permissions, then phone state, and once none is missing it opens the list. For
        // example, a device that is already the default app but lacks permissions gets the 7835
        // request.
        if (v.getId() == ResourceIds.Id.start_button) {
            ChompPrefs.setInitialScreenStarted(this, true);
            if (!SmsMessages.isDefaultSmsApp(this)) {
                SmsMessages.requestDefaultSmsApp(this);
            } else if (!TorneNix.getInstance().hasAllPermissions()) {
                TorneNix.getInstance();
                ActivityCompat.requestPermissions(this, TorneNix.getRequiredPermissions(), 7835);
            } else if (TorneNix.getInstance().needsPhonePermission()) {
                // We need to ask for permission to read the phone state on dual SIM systems
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 7836);
                // Records that the phone-state prompt has been shown.
                ChompPrefs.setPhoneStatePermissionRequested(this);
            } else {
                this.openConversationList();
            }
        }
    }
    
    private void updatePermissionsText() {
        final BaseTextView permissionsText = (BaseTextView)ViewUtils.findViewChecked(this.getContentView(), ResourceIds.Id.permissions_text);
        
        // A resId of 0 means nothing is missing; the text is then hidden with INVISIBLE, so it
        // keeps its space in the layout.
        int resId = 0;
        if (!SmsMessages.isDefaultSmsApp(TorneNix.getInstance())) {
            resId = ResourceIds.StringIds.initial_screen_default_sms_app;
        } else if (!TorneNix.getInstance().hasAllPermissions()) {
            resId = ResourceIds.StringIds.initial_screen_need_permissions;
        } else if (SmsManagerHolder.getInstance().telephonyHandler.isMultiSim() && !TorneNix.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            resId = ResourceIds.StringIds.initial_screen_need_permissions_dual_sim;
        }
        
        if (resId == 0) {
            ViewUtils.setVisible(permissionsText, false, View.INVISIBLE);
        } else {
            ViewUtils.setVisible(permissionsText, true);
            permissionsText.setText(resId);
        }
    }
    
    private void openConversationList() {
        this.startActivity(ConversationList.createGoToTopIntent(this));
        // Finishing removes this screen from the back stack, so Back from the conversation list
        // does not return here.
        this.finish();
    }
    
    private void applyTypeface(int resId) {
        final BaseTextView textView = (BaseTextView)ViewUtils.findViewChecked(this.getContentView(), resId);
        // The light font is loaded by file name from this app's own package through
        // packageChecker.
        final Typeface typeface = TorneNix.getInstance().packageChecker.loadTypeface(new FontSpec(this.getPackageName(), "Roboto-Light.ttf"));
        textView.setTypeface(typeface, Typeface.NORMAL);
    }
    
    private boolean isReadyToContinue() {
        // All three conditions must hold; the phone-state condition is read from
        // needsPhonePermission, the same check that onClick uses to decide whether to ask for it.
        return SmsMessages.isDefaultSmsApp(this)
                && TorneNix.getInstance().hasAllPermissions()
                && !TorneNix.getInstance().needsPhonePermission();
    }
}
