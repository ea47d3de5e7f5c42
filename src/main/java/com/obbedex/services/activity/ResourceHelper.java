package com.obbedex.services.activity;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the application's package.
 */
public class ResourceHelper {
  private static Context context;

  public static void init(Context appContext) {
    context = appContext;
  }

  public static int getIdentifier(String type, String name) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
