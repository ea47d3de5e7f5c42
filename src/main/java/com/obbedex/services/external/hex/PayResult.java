/*
 * Pay outcomes with the int codes MuMuHandler.onPay receives; SUCCESS is 0.
 */
package com.obbedex.services.external.hex;

public enum PayResult {
  SUCCESS(0), FAILED(1), CANCELED(2);

  private final int code;

  PayResult(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
