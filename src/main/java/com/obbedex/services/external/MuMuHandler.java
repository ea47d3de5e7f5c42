package com.obbedex.services.external;

/**
 * Receives the results of the SDK screens.
 */
public interface MuMuHandler {
  /**
   * code 0 is a login with uid and token; any other code is a failure or a cancel with its message.
   */
  void onLogin(MuMuLoginInfo loginInfo);

  /**
   * code is a {@link com.obbedex.services.external.hex.PayResult} code; 0 is paid.
   */
  void onPay(int code);
}
