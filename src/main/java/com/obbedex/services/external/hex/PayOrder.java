package com.obbedex.services.external.hex;

import java.io.Serializable;

/**
 * An order to pay on the SDK's pay screen; the price is in fen.
 */
public class PayOrder implements Serializable {
  private final OrderDetails orderDetails = new OrderDetails();
  public String goodsName;
  public int price;

  public OrderDetails getOrderDetails() {
    return orderDetails;
  }

  public static class OrderDetails implements Serializable {
    public String orderId;
    /**
     * Where the order came from, such as "from_game" or "from_web".
     */
    public String source;
  }
}
