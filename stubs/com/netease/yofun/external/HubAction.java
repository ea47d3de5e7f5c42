package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * Stand-in for the channel API's callback type (outside code that no registry serves). code 0 is
 * success.
 */
public interface HubAction {
  void onInit(int code, String msg);

  void onSplash();

  void onLogin(int code, String msg, UserInfo userInfo);

  void onPay(int code, String msg, PayInfo payInfo);

  void onLogout(int code);

  void onQuit(boolean dismiss);

  void onIsShowingSdkUi(boolean showing);
}
