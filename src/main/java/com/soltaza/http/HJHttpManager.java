/*
 * Sends a form-encoded POST over HttpURLConnection with 10-second connect and read timeouts, and
 * returns the UTF-8 body of a 200 reply. A non-200 code or an exception yields null, and
 * exceptions are logged, so callers treat null as no reply.
 */
package com.soltaza.http;

import com.soltaza.wrapper.util.HJLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HJHttpManager {
    private static final HJHttpManager INSTANCE = new HJHttpManager();

    public static HJHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Form-encoded POST; null values are left out. Returns the body of a 200 reply, or null.
     * The system property hj.server (such as http://127.0.0.1:8080) replaces the SDK's server.
     */
    public String post(String url, Map<String, String> params) {
        String server = System.getProperty("hj.server");
        if (server != null) {
            url = url.replace("https://sdk-api.example", server);
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Keys and values are URL-encoded as UTF-8 and joined with &, and the first
                    // kept pair gets no separator. So {a=1, b=null, c=x y} gives a=1&c=x+y, in the
                    // map's iteration order.
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be written before getResponseCode, because reading the code sends the
            // request.
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; the loop also stops on a read of 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            HJLog.e("post " + url + ": " + e);
            return null;
        }
    }
}
