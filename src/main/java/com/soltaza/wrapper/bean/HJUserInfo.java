/*
 * Holds the signed-in user's id, token and ext string in one shared instance, which getInstance
 * returns. The setters overwrite fields without checks, so each getter returns null until its
 * setter has run.
 */
package com.soltaza.wrapper.bean;

/**
 * The signed-in user, as the HJ server knows it.
 */
public class HJUserInfo {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final HJUserInfo INSTANCE = new HJUserInfo();
    private String userId;
    private String token;
    private String ext;

    public static HJUserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
