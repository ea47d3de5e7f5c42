/*
 * Robolectric tests of the channel's SDK screens, driven through SdkHarness. login and pay open
 * SdkLaunchActivity from the game activity, and the test taps its views. slide() then lets the
 * screen finish and release its held callbacks before next() reads the game's result. The later
 * tests drive FragmentDelegate directly: held runnables, result codes, and activity results passed
 * on to the caller and the shown fragment.
 */
package com.cyvodex.cn.dzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.obbedex.services.activity.FragmentDelegate;
import com.obbedex.services.activity.SdkLaunchActivity;
import com.obbedex.services.external.hex.PayOrder;
import com.obbedex.services.external.hex.PayResult;
import com.obbedex.services.remote.BillingService;
import com.obbedex.services.view.PopupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChannelScreensTest extends SdkHarness {

    @Test
    public void loginReachesTheGameOnlyAfterTheSlideOut() {
        init(KEY);
        // Consumes the init result, so the next() at the end returns the login result.
        next();
        SdkLaunchActivity screen = login("bob");
        // The screen is still open, and this second login must not start another activity.
        sdk.login(game);
        assertNull("a second login while one runs is ignored", shadowOf(game).getNextStartedActivity());
        // Only the init result is present: the login callback stays held while the screen is open.
        assertEquals("held until the slide-out ends", 1, results.size());
        assertFalse(screen.isFinishing());
        slide();
        assertTrue(screen.isFinishing());
        String login = next();
        // The user id is "wangyi|" followed by digits, and the token must be non-empty.
        assertTrue(login, login.matches("1 LOGIN_SUCCESS \\{\"user_id\":\"wangyi\\|\\d+\",\"token\":\".+\"}"));
    }

    @Test
    public void emptyAccountShowsATipAndBackCancels() {
        init(KEY);
        next();
        ActivityController<SdkLaunchActivity> controller;
        sdk.login(game);
        controller = openSdk();
        SdkLaunchActivity screen = controller.get();
        // Turning keyboard adjust off and then on again must bring the keyboard popup back once
        // the looper is idled.
        screen.getDelegate().setKeyboardAdjust(false, screen);
        screen.getDelegate().setKeyboardAdjust(true, screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("keyboard popup shown again",
                Arrays.toString(WindowManagerGlobal.getInstance().getViewRootNames()).contains("PopupWindow"));
        // The account field is still empty, so the tap shows the tip popup instead of signing in.
        screen.findViewById(R.id.mumu_sdk_login).performClick();
        PopupManager.PopupHolder tip = PopupManager.getInstance().getCurrentHolder();
        assertEquals("Please enter your account", ((TextView) tip.getContainer().getChildAt(0)).getText().toString());
        // onDestroy is given the game activity, not the screen, so the screen's tip must survive
        // it.
        screen.getDelegate().onDestroy(game);
        assertNotNull("a popup of another activity stays", tip.getContainer().getParent());

        screen.onBackPressed();
        slide();
        // Backing out of the screen becomes a login failure, but only after the slide.
        assertEquals("2 LOGIN_FAILED 1,login cancelled", next());
        // Destroying the screen's own activity is what removes the tip and clears the current
        // holder.
        controller.pause().stop().destroy();
        assertNull(tip.getContainer().getParent());
        assertNull(PopupManager.getInstance().getCurrentHolder());
    }

    @Test
    public void payIsRefusedUnpaidPaidWithTheOrderOrCancelled() {
        init(KEY);
        next();
        // Login and the slide come before the pay, and the two next() calls consume the init and
        // login results.
        login("cy");
        slide();
        next();
        SdkLaunchActivity screen = pay(0.29);
        assertEquals("¥0.29", ((TextView) screen.findViewById(R.id.mumu_sdk_price)).getText().toString());
        // BillingService answers unpaid by default, so this pay ends as a failure with null data.
        screen.findViewById(R.id.mumu_sdk_pay).performClick();
        slide();
        assertEquals("11 PAY_FAILURE null", next());

        // The paid flag is static, so the finally block resets it to keep later tests from seeing
        // paid answers.
        BillingService.setPaidForTest(true);
        try {
            pay(6).findViewById(R.id.mumu_sdk_pay).performClick();
            slide();
            String paid = next();
            // The order id comes from HJServer ("HJ" plus digits), and cp-7 is the game order id
            // that SdkHarness.pay sends.
            assertTrue(paid, paid.matches("10 PAY_SUCCESS \\{\"order_id\":\"HJ\\d+\",.*\"cp_order_id\":\"cp-7\".*"));
        } finally {
            BillingService.setPaidForTest(false);
        }

        // Backing out of an open pay screen gives the same failure as an unpaid answer.
        pay(6).onBackPressed();
        slide();
        assertEquals("cancelled while paying", "11 PAY_FAILURE null", next());
    }

    @Test
    public void finishFlushesHeldCallbacksOnceInOrderAfterTheSlide() {
        // Built with an empty intent, so no pay order is attached to the screen.
        SdkLaunchActivity screen = Robolectric.buildActivity(SdkLaunchActivity.class, new Intent()).setup().get();
        FragmentDelegate delegate = screen.getDelegate();
        List<String> ran = new ArrayList<>();
        delegate.addPendingRunnable(() -> ran.add("first"));
        // A null runnable is accepted, and the final list shows it was skipped when the held
        // runnables ran.
        delegate.addPendingRunnable(null);
        delegate.addPendingRunnable(() -> ran.add("second"));
        delegate.setResultCode(FragmentDelegate.RESULT_CANCEL);
        // Two finish calls before the slide: the activity does not finish yet, and the later
        // result code is the one kept.
        screen.finish();
        delegate.setResultCode(FragmentDelegate.RESULT_SUCCESS);
        screen.finish();
        assertEquals("a second finish refreshes the result", FragmentDelegate.RESULT_SUCCESS, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
        slide();
        // A finish call after the slide still must not run the runnables a second time; the list
        // at the end holds each one exactly once, in the order added.
        screen.finish();
        slide();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("first", "second"), ran);

        // The bare activity is built but never created, so the delegate's own onCreate is the only
        // setup it gets.
        Activity bare = Robolectric.buildActivity(FragmentActivity.class, new Intent()).get();
        new FragmentDelegate(bare) {
            @Override
            public void handleIntent(Intent intent, Activity activity) {
                addPendingRunnable(() -> ran.add("finished in onCreate"));
                finish(activity);
            }
        }.onCreate(null, bare);
        // A finish requested from inside onCreate still runs its held runnable once the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second", "finished in onCreate"), ran);
    }

    @Test
    public void resultsGoBackToTheCallerAndTheShownFragment() {
        SdkLaunchActivity screen = Robolectric.buildActivity(SdkLaunchActivity.class, new Intent()).setup().get();
        FragmentDelegate delegate = screen.getDelegate();
        PayOrder order = new PayOrder();
        order.getOrderDetails().orderId = "w-1";
        // With source "from_web", the result intent carries the order id as app_order_id.
        order.getOrderDetails().source = "from_web";
        delegate.setCurrentOrder(order);
        delegate.setResultCode(FragmentDelegate.RESULT_SUCCESS);
        delegate.setActivityResult(PayResult.SUCCESS, screen);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("w-1", result.getStringExtra("app_order_id"));
        // PayResult.SUCCESS is passed back as the int 0.
        assertEquals(0, result.getIntExtra("PayResult", -1));
        // With source "from_game", the same call leaves app_order_id out.
        order.getOrderDetails().source = "from_game";
        delegate.setResultCode(FragmentDelegate.RESULT_SUCCESS);
        delegate.setActivityResult(PayResult.SUCCESS, screen);
        assertFalse(shadowOf(screen).getResultIntent().hasExtra("app_order_id"));

        ResultFragment fragment = new ResultFragment();
        delegate.setFragment(fragment, screen);
        // Runs the pending transaction, so the fragment is attached before the result is
        // delivered.
        screen.getSupportFragmentManager().executePendingTransactions();
        // The fragment is expected to receive 5, which equals the low 16 bits of 0x00020005
        // (131077).
        delegate.onActivityResult(0x00020005, 7, null, screen);
        assertEquals(5, fragment.requestCode);
    }

    /**
     * A public static fragment with a no-argument constructor, as the fragment manager needs in
     * order to re-create it; it only records the request code.
     */
    public static class ResultFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }
}
