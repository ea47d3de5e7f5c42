/*
 * Carries a login result to MuMuHandler.onLogin: code 0 with uid and token on success, or another
 * code with msg. No getter in this class reads source back.
 */
package com.obbedex.services.external;

public class MuMuLoginInfo {
  private int source;
  private int code;
  private String msg;
  private String uid;
  private String token;

  public void setSource(int source) {
    this.source = source;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
