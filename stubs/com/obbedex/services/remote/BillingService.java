package com.obbedex.services.remote;

import com.obbedex.services.external.hex.Logger;
import com.obbedex.services.external.hex.PayOrder;

/**
 * Stand-in for the channel's billing service, which is not rebuilt here. It answers unpaid; only a
 * test's own call to {@link #setPaidForTest} makes it answer paid.
 */
public final class BillingService {
  private static boolean paid;

  public static void setPaidForTest(boolean answerPaid) {
    paid = answerPaid;
  }

  public static boolean pay(PayOrder order) {
    Logger.log("billing " + order.getOrderDetails().orderId + ", " + order.price + " fen: " + (paid ? "paid" : "unpaid"));
    return paid;
  }
}
