package com.obbedex.services.activity;

import android.app.Activity;

/**
 * Keeps the SDK activity that is resumed, if any.
 */
public class ActivityLifecycleTracker {
  private static Activity resumedActivity;

  public static void onActivityResumed(Activity activity) {
    resumedActivity = activity;
  }

  public static void onActivityPaused(Activity activity) {
    if (resumedActivity == activity) {
      resumedActivity = null;
    }
  }
}
