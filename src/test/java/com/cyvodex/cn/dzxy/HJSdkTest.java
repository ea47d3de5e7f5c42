package com.cyvodex.cn.dzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.imp.HJApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class HJSdkTest extends SdkHarness {

    @Test
    public void appStartsAndInitSucceedsOnceBothSidesAreUp() {
        // Robolectric creates the app's declared application class, so the application attach and
        // create steps have run before any test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HJApplication);
        init(KEY);
        assertEquals("0 INIT_SUCCESS null", next());
        // "none" means no further result arrived during the wait.
        assertEquals("none", next());
        assertFalse("loading shown, then hidden", ShadowDialog.getLatestDialog().isShowing());
        // The init post must carry the harness's package id, which HJServer checks together with
        // the sign.
        assertEquals(PACKAGE_ID, server.lastPost("/sdk/app_init").get("package_id"));
    }

    @Test
    public void refusedEmptyOrUnreadableRepliesFailInitAndARefusedUserFailsLogin() throws Exception {
        // HJServer rejects the sign made with this key and answers retCode 1, so init fails, and
        // the later login fails with the server's "sign error" message.
        init("wrong-key");
        assertEquals("-1 INIT_FAILED null", next());
        login("ann");
        slide();
        assertEquals("2 LOGIN_FAILED sign error", next());

        // The reply is kept in an array so the handler lambda can read a new body for each init.
        String[] reply = {""};
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(reply[0].getBytes());
            exchange.close();
        });
        bad.start();
        // Later inits now post to this server; SdkHarness sets the property again before each
        // test.
        System.setProperty("hj.server", "http://127.0.0.1:" + bad.getAddress().getPort());
        // An empty body, a non-JSON body and JSON without data must each fail init.
        for (String body : new String[] {"", "<html>busy</html>", "{\"retCode\":0}"}) {
            reply[0] = body;
            init(KEY);
            assertEquals(body, "-1 INIT_FAILED null", next());
        }
        bad.stop(0);
    }

    @Test
    public void roleDataGoesToTheHJServerAndTheChannel() {
        init(KEY);
        next();
        login("ann");
        slide();
        String login = next();
        assertTrue(login, login.startsWith("1 LOGIN_SUCCESS {\"user_id\":\"wangyi|"));

        sdk.submitRoleData(game, "createRole",
                "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"ten\",\"zoneId\":\"s1\",\"zoneName\":\"One\"}");
        waitUntil(() -> logged("HJSDK", "role upload done"));
        // zoneId and zoneName are expected to arrive as server_id and server_name.
        Map<String, String> post = server.lastPost("/app/sdk/happilygame_xiaoqi");
        assertEquals("r1 Hero s1 One", post.get("role_id") + " " + post.get("role_name") + " "
                + post.get("server_id") + " " + post.get("server_name"));
        // The uploaded user_id must be the one the game received at login.
        assertTrue(login.contains(post.get("user_id")));
        assertTrue(logged("MuMuSdk", "eventType=ROLE_CREATE_SUCCESS, roleId=r1, roleName=Hero, roleLevel=1,"));

        // An upgrade carrying only a level logs empty roleId and roleName.
        sdk.submitRoleData(game, "upgradeRole", "{\"roleLevel\":\"12\"}");
        assertTrue(logged("MuMuSdk", "eventType=ROLE_UPGRADE, roleId=, roleName=, roleLevel=12,"));
        sdk.submitRoleData(game, "enterServer", "{}");
        assertTrue(logged("MuMuSdk", "eventType=LOGIN_SUCCESS"));
        int events = ShadowLog.getLogsForTag("MuMuSdk").size();
        // Data that is not JSON must add no channel event, which the unchanged log count shows.
        sdk.submitRoleData(game, "createRole", "not json");
        assertEquals("no game user info, no event", events, ShadowLog.getLogsForTag("MuMuSdk").size());
    }

    @Test
    public void logoutAndSwitchAccountForgetTheUserSoNoOrderIsMade() {
        init(KEY);
        next();
        login("ann");
        slide();
        next();
        // Both switchAccount and logout report the same logout result.
        sdk.switchAccount();
        assertEquals("4 LOGOUT_SUCCESS null", next());
        sdk.logout();
        assertEquals("4 LOGOUT_SUCCESS null", next());
        // After logout the failure data is HJServer's retCode 2 message, which its answer method
        // gives when no user has been verified.
        sdk.pay(game, new HJPayInfo("cp-1", "gems", "gems", 1, null));
        assertEquals("11 PAY_FAILURE unknown user or request", next());
    }

    @Test
    public void exitAsksThePlayerAndDestroyStopsTheCallbacks() {
        init(KEY);
        next();
        sdk.exitGame();
        // The positive button means exit, and the negative button below means continue.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7 EXIT_GAME null", next());
        sdk.exitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("9 CONTINUE_GAME null", next());

        // After onDestroy, a logout must give the game no result at all.
        sdk.onDestroy(game);
        sdk.logout();
        assertEquals("none", next());
    }
}
