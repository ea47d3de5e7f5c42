/*
 * Game-facing base class. init, login, pay and role upload start HJ work on background threads,
 * and those threads report back through mHandler on the main looper, which turns their codes into
 * callBackGame results for the init listener. Subclasses plug in the channel SDK through
 * initChannelSDK, channelSDKLogin and orderSuccess. init must run first, since pay, role upload
 * and every callback use the info and listener it stores. On 11001 the HJ side reports
 * INIT_SUCCESS only if isSDKInitialization is already true.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.soltaza.HJApi;
import com.soltaza.thread.HJAppInitThread;
import com.soltaza.thread.HJXiaoQiUploadRoleThread;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJGameUserInfo;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJInitListener;
import com.soltaza.wrapper.util.HJLog;

import org.json.JSONObject;

/**
 * The game's entry points. The HJ side runs here, and a channel subclass adds the channel SDK.
 */
public abstract class HJBaseWrapper {
    /**
     * Read when 11001 arrives to decide whether init success can be reported yet.
     */
    protected boolean isSDKInitialization = false;
    protected boolean isHJInitialization = false;
    /**
     * While this is true, login returns early; this class only reads the flag.
     */
    protected boolean isLoging = false;
    protected HJInitListener mHJInitListener;
    protected HJInitInfo mHJInitInfo;
    /**
     * Replaced by each init, login and pay call, so the loading dialog opens on the most recent
     * activity.
     */
    protected Activity mContext;
    protected HJPayInfo mHjPayInfo;
    protected HJGameUserInfo mGameUserInfo;
    /**
     * Kept so that both 10002 and onDestroy can dismiss the dialog.
     */
    private ProgressDialog mLoading;

    /**
     * Takes every code the HJ threads send, on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Codes are grouped by task: 100xx for the loading dialog, 110xx for init, 120xx for
            // the user check, 130xx for the order and 180xx for role upload. For init, user and
            // order, xx01 is success and xx04 is failure.
            switch (msg.what) {
                case 10001:
                    mLoading = ProgressDialog.show(mContext, null, "Loading...");
                    break;
                case 10002:
                    dismissLoading();
                    break;
                case 11001:
                    // The flag is recorded even when no result is sent yet.
                    isHJInitialization = true;
                    if (isSDKInitialization) {
                        callBackGame(0, HJResultCode.INIT_SUCCESS.toString(), null);
                    }
                    break;
                case 11004:
                    callBackGame(-1, HJResultCode.INIT_FAILED.toString(), null);
                    break;
                case 12001:
                    // msg.obj is the reply's data object, sent to the game as its JSON text.
                    callBackGame(1, HJResultCode.LOGIN_SUCCESS.toString(), msg.obj.toString());
                    break;
                case 12004:
                    // msg.obj is null when there was no readable reply, so it is cast rather than
                    // converted with toString.
                    callBackGame(2, HJResultCode.LOGIN_FAILED.toString(), (String) msg.obj);
                    break;
                case 13001:
                    JSONObject order = (JSONObject) msg.obj;
                    // The order fields come from the server's data. cpOrderId and extra come from
                    // mHjPayInfo as pay last set it, so with two overlapping pay calls both
                    // results use the later call's values.
                    orderSuccess(new HJOrderInfo(order), mHjPayInfo.getCpOrderId(), order.optString("order_time"),
                            order.optString("sign"), mHjPayInfo.getExtra());
                    break;
                case 13004:
                    // A failed order is reported to the game as PAY_FAILURE with code 11, carrying
                    // the server message or null.
                    callBackGame(11, HJResultCode.PAY_FAILURE.toString(), (String) msg.obj);
                    break;
                case 18006:
                    HJLog.d("role upload done");
                    break;
                case 18005:
                    HJLog.e("role upload failed");
                    break;
            }
        }
    };

    public void init(Activity activity, HJInitInfo initInfo, HJInitListener listener) {
        mContext = activity;
        mHJInitInfo = initInfo;
        mHJInitListener = listener;
        // Cleared so that a repeated init waits for a fresh 11001.
        isHJInitialization = false;
        // Stays "0" if the package lookup fails; the init thread still starts.
        String versionCode = "0";
        try {
            versionCode = String.valueOf(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            HJLog.e(e.toString());
        }
        // ANDROID_ID is passed to the init thread as udid.
        String udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(new HJAppInitThread(initInfo, udid, versionCode, mHandler)).start();
        // The channel SDK starts at once, in parallel with the HJ thread, so either side may
        // finish first.
        initChannelSDK();
    }

    public void login(Activity activity) {
        if (isLoging) {
            HJLog.d("login already running");
            return;
        }
        mContext = activity;
        channelSDKLogin();
    }

    public void pay(Activity activity, HJPayInfo payInfo) {
        mContext = activity;
        mHjPayInfo = payInfo;
        // The subclass's orderSuccess runs only after 13001 arrives for this order.
        HJApi.createOrder(mHJInitInfo, payInfo, mHandler);
    }

    /**
     * Keeps the role read from roleData and uploads it to the HJ server; unreadable roleData
     * leaves no role.
     */
    public void submitRoleData(Activity context, String dataType, String roleData) {
        try {
            // optString turns missing keys into empty strings, so only roleData that does not
            // parse as JSON is rejected.
            mGameUserInfo = new HJGameUserInfo(new JSONObject(roleData));
        } catch (Exception e) {
            HJLog.e("submitRoleData " + dataType + ": " + e);
            mGameUserInfo = null;
            return;
        }
        // Uses the current HJ user id, which is null before login or after logout. The result
        // comes back as 18006 or 18005, which are only logged.
        new Thread(new HJXiaoQiUploadRoleThread(mHJInitInfo.getHjPackageId(), mGameUserInfo.getZoneId(),
                mGameUserInfo.getZoneName(), mGameUserInfo.getRoleId(), mGameUserInfo.getRoleName(),
                HJUserInfo.getInstance().getUserId(), mHJInitInfo.getHjPublicKey(), mHandler)).start();
    }

    public void switchAccount() {
    }

    public void logout() {
        // Clears only the shared user id and token; the flags, pay info and role stay as they
        // were.
        HJUserInfo.getInstance().setUserId(null);
        HJUserInfo.getInstance().setToken(null);
    }

    public void onDestroy(Activity activity) {
        dismissLoading();
    }

    private void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * Needs init to have set a listener, since every result goes through it.
     */
    protected void callBackGame(int code, String msg, String data) {
        mHJInitListener.dispatchResult(code, msg, data);
    }

    protected abstract void initChannelSDK();

    protected abstract void channelSDKLogin();

    protected abstract void orderSuccess(HJOrderInfo orderInfo, String cpOrderId, String hjOrderTime,
                                         String hjSign, String extra);

    public abstract void exitGame();

    public abstract String getChannel();
}
