/*
 * Adapts the HJ base wrapper to the yofun channel API. initChannelSDK registers a HubAction whose
 * callbacks turn channel results into HJ result codes, sent either to the init listener or to the
 * game through callBackGame. Requests for login, logout, quit, pay and role events are forwarded
 * to Api. A successful channel login fills HJUserInfo and passes it to HJApi.userInfo.
 * orderSuccess stores the order so a successful pay callback can return its JSON, and onDestroy
 * unregisters the listener.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.base.dao.HJBaseWrapper;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJLog;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public class HJWrapper extends HJBaseWrapper {
    private static HJWrapper HJWrapperInstance = null;
    private HubAction mAction;
    /**
     * Set by orderSuccess and read by the pay callback to return the order's JSON to the game.
     */
    private HJOrderInfo mHJOrderInfo;
    private HJWrapper() {
    }

    /**
     * Returns the one shared instance, created on first use inside a lock on the class.
     */
    public static HJWrapper getInstance() {
        if (HJWrapperInstance == null) {
            synchronized (HJWrapper.class) {
                if (HJWrapperInstance == null) {
                    HJWrapperInstance = new HJWrapper();
                }
            }
        }
        return HJWrapperInstance;
    }

    @Override
    protected void initChannelSDK() {
        mAction = new HubAction() {
            @Override
            public void onInit(int code, String msg) {
                HJLog.d("onInit:" + code);
                if (code == 0) {
                    isSDKInitialization = true;
                    if (isHJInitialization && isSDKInitialization) {
                        mHJInitListener.dispatchResult(0, HJResultCode.INIT_SUCCESS.toString(), null);
                    }
                } else {
                    mHJInitListener.dispatchResult(-1, HJResultCode.INIT_FAILED.toString(), null);
                }
            }

            @Override
            public void onSplash() {

            }

            @Override
            public void onLogin(int code, String msg, UserInfo userInfo) {
                // The login flag is cleared on both outcomes so a new login can start. The user id
                // is the channel code, then "|", then the uid; the uid is also stored as ext. A
                // failure reports code and message joined by a comma, so code -2 with message "x"
                // gives "-2,x".
                isLoging = false;
                if(code == 0){
                    HJUserInfo.getInstance().setUserId(getChannel() + "|" + userInfo.getUid());
                    HJUserInfo.getInstance().setToken(userInfo.getToken());
                    HJUserInfo.getInstance().setExt(userInfo.getUid());
                    HJApi.userInfo(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
                }else{
                    callBackGame(2, HJResultCode.LOGIN_FAILED.toString(), code + "," + msg);
                }
            }

            @Override
            public void onPay(int code, String msg, PayInfo payInfo) {
                // Code 0 returns the stored order's JSON; any other code reports failure without
                // data.
                if (code == 0) {
                    callBackGame(10, HJResultCode.PAY_SUCCESS.toString(), mHJOrderInfo.getJson());
                } else {
                    callBackGame(11, HJResultCode.PAY_FAILURE.toString(), null);
                }
            }

            @Override
            public void onLogout(int code) {
                HJLog.d("onLogout:" + code);
                isLoging = false;
                callBackGame(4, HJResultCode.LOGOUT_SUCCESS.toString(), null);
            }

            @Override
            public void onQuit(boolean dismiss) {
                HJLog.d("onQuit");
                if (dismiss) {
                    mHJInitListener.dispatchResult(7, HJResultCode.EXIT_GAME.toString(), null);
                } else {
                    mHJInitListener.dispatchResult(9, HJResultCode.CONTINUE_GAME.toString(), null);
                }
            }

            @Override
            public void onIsShowingSdkUi(boolean showing) {

            }
        };
        //宿主实例化Action子类,然后调用Api.register方法
        Api.getInstance().register(mAction);
        // The channel flag and its success report come from onInit, the channel's own answer.
    }

    @Override
    protected void channelSDKLogin() {
        isLoging = true;
        Api.getInstance().login(mContext);
    }

    @Override
    public void switchAccount() {
        super.switchAccount();
        logout();
    }

    @Override
    public void logout() {
        super.logout();
        Api.getInstance().logout(mContext);
    }

    @Override
    public void exitGame() {
        HJLog.d("exitGame beg");
        Api.getInstance().quit(mContext);
    }

    @Override
    protected void orderSuccess(HJOrderInfo orderInfo, String cpOrderId, String hjOrderTime, String hjSign, String extra) {
        mHJOrderInfo = orderInfo;
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(orderInfo.getOrderId());
        payInfo.setGoodsId(mHjPayInfo.getProductId());
        payInfo.setGoodsName(mHjPayInfo.getProductName());
        payInfo.setGoodsCount(1);
        payInfo.setGoodsPrice((int) Math.round(mHjPayInfo.getMoneyAmount() * 100));
        payInfo.setOrderPrice((int) Math.round(mHjPayInfo.getMoneyAmount() * 100));
        payInfo.setActualPrice((int) Math.round(mHjPayInfo.getMoneyAmount() * 100));
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(mHJInitInfo.getHjCallbackUrl());
        payInfo.setReserved(orderInfo.getOrderId());
        Api.getInstance().pay(mContext, payInfo);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (mAction != null) {
            Api.getInstance().unregister(mAction);
        }
    }

    @Override
    public void submitRoleData(Activity context, String dataType, String roleData) {
        super.submitRoleData(context, dataType, roleData);
        if (mGameUserInfo == null) {
            return;
        }
        GameEventType type = GameEventType.LOGIN_SUCCESS;
        if ("createRole".equals(dataType)) {
            type = GameEventType.ROLE_CREATE_SUCCESS;
        } else if ("upgradeRole".equals(dataType)) {
            type = GameEventType.ROLE_UPGRADE;
        }
        long level = 1;
        try {
            level = Long.parseLong(mGameUserInfo.getRoleLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameEventInfo gameEventInfo = new GameEventInfo
                .GameEventInfoBuilder()
                .eventType(type)
                .roleId(mGameUserInfo.getRoleId())
                .roleName(mGameUserInfo.getRoleName())
                .roleLevel(level)
                .serverId(mGameUserInfo.getZoneId())
                .serverName(mGameUserInfo.getZoneName())
                .roleType(mGameUserInfo.getRoleName())
                .build();
        HJLog.d(gameEventInfo.toString());
        Api.getInstance().uploadGameEventInfo(context, gameEventInfo);
    }

    @Override
    public String getChannel() {
        return HJChannel.CHANNEL_WANGYI.getCode();
    }
}
