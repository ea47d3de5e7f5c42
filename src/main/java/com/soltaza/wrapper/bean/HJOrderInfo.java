package com.soltaza.wrapper.bean;

import org.json.JSONObject;

/**
 * An order the HJ server created; its JSON goes to the game on PAY_SUCCESS.
 */
public class HJOrderInfo {
    private final JSONObject data;

    public HJOrderInfo(JSONObject data) {
        this.data = data;
    }

    public String getOrderId() {
        return data.optString("order_id");
    }

    public String getJson() {
        return data.toString();
    }
}
