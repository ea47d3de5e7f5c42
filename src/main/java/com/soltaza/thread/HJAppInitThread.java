/*
 * Builds a signed app-init request from the init info, device id and version code, posts it, and
 * reports progress and outcome to the Handler as message codes. The sequence is 10001 before the
 * blocking post and 10002 once it returns. Then comes either 11001, carrying a Bundle of the
 * server's "data" fields, or 11004 when the body is empty, retCode is nonzero or the JSON cannot
 * be read.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppInit
 */
public class HJAppInitThread implements Runnable {
    private Handler mHandler;
    private HJInitInfo mHjInitInfo;
    private String hj_udid;
    private String version_code;

    public HJAppInitThread(HJInitInfo info, String udid, String versionCode, Handler handler) {
        mHjInitInfo = info;
        hj_udid = udid;
        version_code = versionCode;
        mHandler = handler;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_id", mHjInitInfo.getHjPackageId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("udid", hj_udid);
        params.put("sdk_version", "2.2.3");
        params.put("version_code", version_code);
        // The signature is computed before "sign" is put into the map, so it covers only the five
        // fields above; a parameter added after this line would travel outside the signed set.
        String hj_sign = HJGameUtil.getHJSign(params, mHjInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);
        // 10001 and 10002 bracket the synchronous post, so the Handler receives both even when the
        // request then fails.
        mHandler.sendEmptyMessage(10001);
        String result = HJHttpManager.getInstance().post("https://sdk-api.example/sdk/app_init", params);
        mHandler.sendEmptyMessage(10002);
        if (TextUtils.isEmpty(result)) {
            mHandler.sendEmptyMessage(11004);
            return;
        }
        try {
            JSONObject retJO = new JSONObject(result);
            // optInt yields 0 when "retCode" is absent or not numeric, so such a response takes
            // the success branch and depends on "data" being present.
            int retCode = retJO.optInt("retCode");
            JSONObject subJO;
            if (retCode != 0) {
                mHandler.sendEmptyMessage(11004);
            } else {
                // getJSONObject throws, and so reports failure, when "data" is missing or no object.
                subJO = retJO.getJSONObject("data");
                String preid = subJO.optString("preid");
                String isOpenForum = subJO.optString("is_open_forum");
                String needUpdate = subJO.optString("need_update");
                String updateURL = subJO.optString("update_url");
                // these switches default to "1" when the server omits them
                String afs_start = subJO.optString("afs_start", "1");
                String pop_windows = subJO.optString("pop_windows", "1");
                String pop_activity = subJO.optString("pop_activity", "1");
                Message message = Message.obtain();
                message.what = 11001;
                // The Bundle keys differ from the JSON keys for four fields (for example
                // "is_open_forum" becomes "isOpenForum"), so the receiving Handler must read these
                // names.
                Bundle bundle = new Bundle();
                bundle.putString("preid", preid);
                bundle.putString("isOpenForum", isOpenForum);
                bundle.putString("needUpdate", needUpdate);
                bundle.putString("updateURL", updateURL);
                bundle.putString("afs_start", afs_start);
                bundle.putString("pop_windows", pop_windows);
                bundle.putString("pop_activity", pop_activity);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            HJLog.e(e.toString());
            // Unparseable bodies and a missing or non-object "data" end here and report the same
            // 11004 as a server-side failure.
            mHandler.sendEmptyMessage(11004);
        }
    }
}
