package com.obbedex.services.external.hex;

/**
 * Stand-in for the channel's pay report server, which is not rebuilt here: it logs the report.
 */
public class PayReporter {

  public static void report(int code, PayOrder order) {
    Logger.log("pay report: code " + code + ", order " + (order == null ? null : order.getOrderDetails().orderId));
  }
}
