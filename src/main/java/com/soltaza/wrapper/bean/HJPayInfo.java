/*
 * Immutable pay request that the game builds. HJApi.createOrder sends its fields, and
 * HJBaseWrapper reads cpOrderId and extra again when the order succeeds, so one object serves the
 * whole pay flow.
 */
package com.soltaza.wrapper.bean;

/**
 * What the game pays for; the amount is in yuan.
 */
public class HJPayInfo {
    private final String cpOrderId;
    private final String productId;
    private final String productName;
    private final double moneyAmount;
    private final String extra;

    public HJPayInfo(String cpOrderId, String productId, String productName, double moneyAmount, String extra) {
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.productName = productName;
        this.moneyAmount = moneyAmount;
        this.extra = extra;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getMoneyAmount() {
        return moneyAmount;
    }

    public String getExtra() {
        return extra;
    }
}
