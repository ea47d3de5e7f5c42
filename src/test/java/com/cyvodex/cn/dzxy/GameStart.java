package com.cyvodex.cn.dzxy;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part against the HJ server stand-in and prints what the game gets.
 * Run it with: mvn -B test -Dtest=GameStart
 */
public class GameStart extends SdkHarness {

    @Test
    public void play() {
        init(KEY);
        System.out.println("init:   " + next());
        login("player1");
        slide();
        System.out.println("login:  " + next());
        sdk.submitRoleData(game, "createRole",
                "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"zoneId\":\"s1\",\"zoneName\":\"Zone 1\"}");
        // Waits until the role upload appears in the HJSDK log, polling 10 ms at a time for up to
        // 500 rounds, and then prints those log lines.
        waitUntil(() -> logged("HJSDK", "role upload"));
        ShadowLog.getLogsForTag("HJSDK").stream().filter(item -> item.msg.startsWith("role upload"))
                .forEach(item -> System.out.println("role:   " + item.msg));
        // BillingService is left unpaid here, so the printed pay result is the failure one.
        pay(6).findViewById(R.id.mumu_sdk_pay).performClick();
        slide();
        System.out.println("pay:    " + next());
        sdk.logout();
        System.out.println("logout: " + next());
        sdk.exitGame();
        // Taps Exit in the quit dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("exit:   " + next());
    }
}
