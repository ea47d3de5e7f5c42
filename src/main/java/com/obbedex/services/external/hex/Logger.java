/*
 * Writes SDK debug and error lines to the Android log under the tag MuMuSdk. logAll prints an
 * array's elements in brackets.
 */
package com.obbedex.services.external.hex;

import android.util.Log;

import java.util.Arrays;

public class Logger {
  private static final String TAG = "MuMuSdk";

  public static void log(String msg) {
    Log.d(TAG, msg);
  }

  public static void error(Throwable e) {
    Log.e(TAG, e.toString(), e);
  }

  public static void logAll(Object[] items) {
    Log.d(TAG, Arrays.toString(items));
  }
}
