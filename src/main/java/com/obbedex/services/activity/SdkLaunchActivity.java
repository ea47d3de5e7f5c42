/*
 * Hosts the SDK screens by forwarding each lifecycle callback to a LaunchDelegate created in
 * onCreate. Every forward runs after the superclass call, so the delegate sees the activity
 * already in that state. Back and finish go to the delegate first, and reach the framework only
 * when the delegate returns false.
 */
package com.obbedex.services.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The SDK's own screen: a dialog-like activity that hands its calls to a {@link LaunchDelegate}.
 */
public class SdkLaunchActivity extends FragmentActivity {
  /**
   * This is null until onCreate. Fragments reach it through getDelegate, so they must not ask for
   * it before the activity is created.
   */
  private FragmentDelegate delegate;

  public FragmentDelegate getDelegate() {
    return delegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = new LaunchDelegate(this);
    delegate.onCreate(savedInstanceState, this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    delegate.onNewIntent(intent, this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    delegate.onStart(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    delegate.onPause(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    delegate.onStop(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    delegate.onDestroy(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    delegate.onLowMemory(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    delegate.onSaveInstanceState(outState, this);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    delegate.onRestoreInstanceState(savedInstanceState, this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    delegate.onActivityResult(requestCode, resultCode, data, this);
  }

  @Override
  public void onBackPressed() {
    // A true result means the delegate consumed the key, so the framework's default back handling
    // is skipped.
    if (!delegate.onBackPressed(this)) {
      super.onBackPressed();
    }
  }

  @Override
  public void finish() {
    // A false return lets the activity finish at once, and true keeps it open.
    if (!delegate.finish(this)) {
      super.finish();
    }
  }
}
