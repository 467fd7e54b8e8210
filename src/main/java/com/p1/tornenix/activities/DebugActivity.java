/*
 * Logs the intent that launched this activity, and that intent's extras, at debug level under the
 * "TorneNix" tag once the base activity has finished its own creation.
 */
package com.p1.tornenix.activities;

import android.content.Intent;
import android.os.Bundle;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.Util;

public class DebugActivity extends BaseActivity {
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    Intent intent = getIntent();
    Logger2.debug("TorneNix", "Intent: " + Util.describeIntent(intent));
    Logger2.debug("TorneNix", "Intent extras: " + Util.describeBundle(intent.getExtras()));
  }
}
