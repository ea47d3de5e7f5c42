package com.cyvodex.cn.dzxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obbedex.services.activity.SdkLaunchActivity;
import com.soltaza.stub.HJServer;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.imp.HJWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game: a plain activity, the HJ server stand-in, and the results the game receives, as
 * "code msg data".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {
    protected static final String PACKAGE_ID = "1001";
    protected static final String KEY = "hj-key";
    protected final HJWrapper sdk = HJWrapper.getInstance();
    protected final List<String> results = new ArrayList<>();
    protected HJServer server;
    protected Activity game;
    private int seen;
    private Intent started;

    @Before
    public void startGame() throws Exception {
        server = new HJServer(PACKAGE_ID, KEY);
        System.setProperty("hj.server", server.start());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void init(String key) {
        sdk.init(game, new HJInitInfo(PACKAGE_ID, key, "https://game.example/notify"),
                (code, msg, data) -> results.add(code + " " + msg + " " + data));
    }

    /** Runs the main looper until the game gets its next result, and returns it. */
    protected String next() {
        waitUntil(() -> results.size() > seen);
        return results.size() > seen ? results.get(seen++) : "none";
    }

    protected void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the 300 ms slide of the SDK screen run out. */
    protected void slide() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Builds the SDK activity that the channel started, as Android would. */
    protected ActivityController<SdkLaunchActivity> openSdk() {
        waitUntil(() -> (started = shadowOf(game).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(SdkLaunchActivity.class, started).setup();
    }

    /** Logs in by typing the account into the SDK's login screen and tapping its button. */
    protected SdkLaunchActivity login(String account) {
        sdk.login(game);
        SdkLaunchActivity screen = openSdk().get();
        ((EditText) screen.findViewById(R.id.mumu_sdk_account)).setText(account);
        screen.findViewById(R.id.mumu_sdk_login).performClick();
        return screen;
    }

    protected SdkLaunchActivity pay(double yuan) {
        sdk.pay(game, new HJPayInfo("cp-7", "gems", "60 gems", yuan, "x"));
        return openSdk().get();
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
