/*
 * Application entry point: it installs MultiDex before the channel API's attach hook, runs the
 * API's create hook, then gives WebView a data directory for each process.
 */
package com.soltaza.wrapper.imp;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.netease.yofun.external.Api;

public class HJApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        Api.getInstance().applicationAttach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Api.getInstance().applicationCreate(this);
        initWebView();
    }

    private void initWebView(){
        // From Android P, WebView data cannot be shared between processes, so each process's name
        // is used as its directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            WebView.setDataDirectorySuffix(processName);
        }
    }
}
