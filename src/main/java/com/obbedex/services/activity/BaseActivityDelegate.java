package com.obbedex.services.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The part of an SDK activity that its host activity forwards its calls to.
 */
public abstract class BaseActivityDelegate {
  protected final Activity activity;

  public BaseActivityDelegate(Activity activity) {
    this.activity = activity;
  }

  public abstract void onNewIntent(Intent intent, Activity activity);

  public abstract void onCreate(Bundle savedInstanceState, Activity activity);

  public abstract void onDestroy(Activity activity);

  public abstract void onLowMemory(Activity activity);

  public abstract void onPause(Activity activity);

  public abstract void onResume(Activity activity);

  public abstract void onStart(Activity activity);

  public abstract void onStop(Activity activity);

  public abstract void onSaveInstanceState(Bundle outState, Activity activity);

  public abstract void onRestoreInstanceState(Bundle savedInstanceState, Activity activity);

  public abstract void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

  /**
   * Returns true when the back key was handled.
   */
  public abstract boolean onBackPressed(Activity activity);

  /**
   * Returns false when the activity is to finish at once.
   */
  public abstract boolean finish(Activity activity);
}
