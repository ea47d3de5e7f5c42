/*
 * Channels this wrapper knows, each with the code string getCode returns.
 */
package com.soltaza.wrapper;

public enum HJChannel {
    CHANNEL_WANGYI("wangyi");

    private final String code;

    HJChannel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
