/*
 * Posts a game role record (package, server, role and user identifiers and names) signed with the
 * caller's key, then tells the Handler 18006 when the server answers retCode 0 and 18005
 * otherwise. An empty response, a nonzero code and any exception during signing, posting or JSON
 * parsing are all folded into 18005.
 */
package com.soltaza.thread;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * XiaoQiUploadRole
 */
public class HJXiaoQiUploadRoleThread implements Runnable {
    private Handler mHandler;
    private String package_id;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String user_id;
    private String sign_key;

    public HJXiaoQiUploadRoleThread(String package_id, String server_id, String server_name, String role_id, String role_name, String user_id, String sign_key, Handler handler) {
        this.package_id = package_id;
        this.server_id = server_id;
        this.server_name = server_name;
        this.role_id = role_id;
        this.role_name = role_name;
        this.user_id = user_id;
        this.sign_key = sign_key;
        mHandler = handler;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_id", package_id);
            params.put("server_id", server_id);
            params.put("server_name", server_name);
            params.put("role_id", role_id);
            params.put("role_name", role_name);
            params.put("user_id", user_id);
            // get sign
            String hj_sign = HJGameUtil.getHJSign(params, sign_key);
            params.put("sign", hj_sign);
            String post_result = HJHttpManager.getInstance().post("https://sdk-api.example/app/sdk/happilygame_xiaoqi", params);
            if (TextUtils.isEmpty(post_result)) {
                mHandler.sendEmptyMessage(18005);
                return;
            }
            JSONObject retJO = new JSONObject(post_result);
            // A response lacking "retCode" reads as 0 here and counts as success.
            int retCode = retJO.optInt("retCode");
            if (retCode != 0) {
                mHandler.sendEmptyMessage(18005);
            } else {
                // Only "what" is set, so this sends the same content as sendEmptyMessage(18006).
                Message msg = new Message();
                msg.what = 18006;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            HJLog.e(e.toString(), e);
            mHandler.sendEmptyMessage(18005);
        }
    }
}
