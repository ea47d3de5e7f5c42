/*
 * Builds form parameters for user verification and order creation. post then adds a millisecond
 * timestamp and a sign made over the map with the init key, and sends the request on a new thread.
 * A retCode of 0 selects the success code; any other retCode, a missing one, an unreadable reply
 * or an exception selects the failure code.
 */
package com.soltaza;

import android.os.Handler;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signed posts to the HJ server, each on a background thread. The handler gets the success code
 * with the reply's "data" object, or the failure code with the reply's "msg" (null when there is
 * no readable reply).
 */
public class HJApi {

    /**
     * Verifies the channel user: 12001 or 12004.
     */
    public static void userInfo(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler) {
        // Fields such as ext may be null; HJHttpManager leaves null values out of the body.
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_id", initInfo.getHjPackageId());
        params.put("user_id", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        params.put("ext", userInfo.getExt());
        post("https://sdk-api.example/sdk/user_info", params, initInfo.getHjPublicKey(), handler, 12001, 12004);
    }

    /**
     * Creates an order for the signed-in user: 13001 or 13004.
     */
    public static void createOrder(HJInitInfo initInfo, HJPayInfo payInfo, Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_id", initInfo.getHjPackageId());
        // user_id comes from the shared HJUserInfo, so an order made before login or after logout
        // carries a null user, and that field is dropped from the body.
        params.put("user_id", HJUserInfo.getInstance().getUserId());
        params.put("cp_order_id", payInfo.getCpOrderId());
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        // The amount is sent as the text of a double, so 6 yuan becomes "6.0".
        params.put("money", String.valueOf(payInfo.getMoneyAmount()));
        params.put("extra", payInfo.getExtra());
        post("https://sdk-api.example/sdk/create_order", params, initInfo.getHjPublicKey(), handler, 13001, 13004);
    }

    private static void post(final String url, final Map<String, String> params, String key,
                             final Handler handler, final int success, final int failure) {
        // The timestamp is added before signing so the sign covers it. The caller's map gains both
        // the timestamp and sign keys.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", HJGameUtil.getHJSign(params, key));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = null;
                try {
                    JSONObject retJO = new JSONObject(HJHttpManager.getInstance().post(url, params));
                    // optInt gives -1 when retCode is absent or not numeric, which counts as a
                    // failure.
                    if (retJO.optInt("retCode", -1) == 0) {
                        // getJSONObject throws when "data" is missing; the catch then sends the
                        // failure code with msg still null.
                        handler.sendMessage(handler.obtainMessage(success, retJO.getJSONObject("data")));
                        return;
                    }
                    msg = retJO.optString("msg");
                } catch (Exception e) {
                    HJLog.e(url + ": " + e);
                }
                // Every path except success reaches this line, so each call sends exactly one
                // message to the handler.
                handler.sendMessage(handler.obtainMessage(failure, msg));
            }
        }).start();
    }
}
