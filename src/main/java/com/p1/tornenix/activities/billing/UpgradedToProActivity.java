/*
 * Shows a full-screen confirmation layout after an upgrade. createIntent builds the launch intent,
 * a tap anywhere on the content view finishes the activity, and finish swaps the default exit
 * transition for a slow fade-out.
 */
package com.p1.tornenix.activities.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.BaseActivity;

public class UpgradedToProActivity extends BaseActivity implements View.OnClickListener {
    public static Intent createIntent(Context context) {
        return new Intent(context, UpgradedToProActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutResources.upgrade_to_pro_activity);
        getContentView().setOnClickListener(this);
        getResourceCleaner().logTaskColour(0xFF000000);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade-out replaces the closing transition; 0 means the
        // activity underneath gets no enter animation.
        overridePendingTransition(0, ResourceIds.AnimRes.fade_out_slow);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
