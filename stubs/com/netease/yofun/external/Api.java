package com.netease.yofun.external;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.obbedex.services.activity.ResourceHelper;
import com.obbedex.services.activity.SdkLaunchActivity;
import com.obbedex.services.core.MuMuApiImpl;
import com.obbedex.services.external.MuMuHandler;
import com.obbedex.services.external.MuMuLoginInfo;
import com.obbedex.services.external.hex.Logger;
import com.obbedex.services.external.hex.PayOrder;

/**
 * Stand-in for the channel API (outside code that no registry serves), with only the members the
 * game package calls. Login and pay are handed on to the channel's own screens in
 * com.obbedex.services, whose results come back here as HubAction calls.
 */
public class Api {
  private static final Api INSTANCE = new Api();
  private boolean ready;
  private HubAction action;
  private PayInfo payInfo;

  public static Api getInstance() {
    return INSTANCE;
  }

  public void applicationAttach(Application application) {
    ResourceHelper.init(application);
  }

  public void applicationCreate(Application application) {
    ready = true;
  }

  /**
   * Keeps the action, answers its onInit, and routes the screens' results to it.
   */
  public void register(final HubAction hubAction) {
    action = hubAction;
    MuMuApiImpl.getInstance().setHandler(new MuMuHandler() {
      @Override
      public void onLogin(MuMuLoginInfo info) {
        if (action == hubAction) {
          hubAction.onLogin(info.getCode(), info.getMsg(),
                  info.getCode() == 0 ? new UserInfo(info.getUid(), info.getToken()) : null);
        }
      }

      @Override
      public void onPay(int code) {
        if (action == hubAction) {
          hubAction.onPay(code, code == 0 ? "paid" : "not paid", payInfo);
        }
      }
    });
    hubAction.onInit(ready ? 0 : 1, ready ? "ready" : "the application has not been created");
  }

  public void unregister(HubAction hubAction) {
    if (action == hubAction) {
      action = null;
    }
  }

  public void login(Context context) {
    context.startActivity(new Intent(context, SdkLaunchActivity.class));
  }

  public void pay(Context context, PayInfo info) {
    payInfo = info;
    PayOrder order = new PayOrder();
    order.getOrderDetails().orderId = info.getGameOrderId();
    order.getOrderDetails().source = "from_game";
    order.goodsName = info.getGoodsName();
    order.price = info.getActualPrice();
    context.startActivity(new Intent(context, SdkLaunchActivity.class).putExtra("pay_order", order));
  }

  public void logout(Context context) {
    if (action != null) {
      action.onLogout(0);
    }
  }

  /**
   * Asks the player: Exit answers onQuit(true), Continue onQuit(false).
   */
  public void quit(Context context) {
    DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
          action.onQuit(which == DialogInterface.BUTTON_POSITIVE);
        }
      }
    };
    new AlertDialog.Builder(context).setMessage("Exit the game?").setCancelable(false)
            .setPositiveButton("Exit", answer).setNegativeButton("Continue", answer).show();
  }

  /**
   * Stands in for the channel's report server: logs the event.
   */
  public void uploadGameEventInfo(Context context, GameEventInfo info) {
    Logger.log("game event: " + info);
  }
}
