package com.obbedex.services.external.hex;

import android.content.res.Configuration;
import android.content.res.Resources;

public class DeviceHelper {

  /**
   * With a hardware keyboard there is no soft keyboard to make room for.
   */
  public static boolean isKeyboardAdjustDisabled() {
    return Resources.getSystem().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;
  }
}
