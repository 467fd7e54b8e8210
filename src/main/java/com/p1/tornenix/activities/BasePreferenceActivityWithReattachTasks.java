package com.p1.tornenix.activities;

import android.os.Bundle;

import com.tornenix.util.ActivityTaskList;

/**
 * Keeps taskList across configuration changes instead of the base class's retained value.
 */
public abstract class BasePreferenceActivityWithReattachTasks extends BasePreferenceActivity implements ResultCallback {

  protected ActivityTaskList taskList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    taskList = ActivityTaskList.fromActivity(this);
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
    // Calling super keeps the base class's settingsHelper.resume() running; its return value is
    // replaced by the task list.
    super.onRetainNonConfigurationInstance();
    return taskList;
  }

  @Override
  protected void onDestroy() {
    // Tasks are detached before the base class's teardown.
    taskList.detachAll();
    super.onDestroy();
  }
}
