package com.soltaza.wrapper.bean;

/**
 * What the game gives init: its HJ package id, the key that signs requests, and the pay notify URL.
 */
public class HJInitInfo {
    private final String hjPackageId;
    private final String hjPublicKey;
    private final String hjCallbackUrl;

    public HJInitInfo(String hjPackageId, String hjPublicKey, String hjCallbackUrl) {
        this.hjPackageId = hjPackageId;
        this.hjPublicKey = hjPublicKey;
        this.hjCallbackUrl = hjCallbackUrl;
    }

    public String getHjPackageId() {
        return hjPackageId;
    }

    public String getHjPublicKey() {
        return hjPublicKey;
    }

    public String getHjCallbackUrl() {
        return hjCallbackUrl;
    }
}
