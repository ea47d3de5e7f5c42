/*
 * Chooses the SDK screen from the launch intent. A serialized PayOrder under "pay_order" opens the
 * pay screen in the PAYING state, and an intent without one opens login.
 */
package com.obbedex.services.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.obbedex.services.external.hex.PayOrder;
import com.obbedex.services.external.hex.PayState;
import com.obbedex.services.fragment.LoginFragment;
import com.obbedex.services.fragment.PayFragment;

/**
 * Opens the pay screen for an intent that carries a {@link PayOrder} under "pay_order", and the
 * login screen otherwise.
 */
public class LaunchDelegate extends FragmentDelegate {

  public LaunchDelegate(Activity activity) {
    super(activity);
  }

  @Override
  public void handleIntent(Intent intent, Activity activity) {
    // The dialog is 320 dp wide, converted to pixels by the screen density, so at density 2.0 it
    // is 640 px wide. Its height wraps the content.
    setDialogSizeAndStyle((int) (320 * activity.getResources().getDisplayMetrics().density),
            RelativeLayout.LayoutParams.WRAP_CONTENT, true, activity);
    PayOrder order = (PayOrder) intent.getSerializableExtra("pay_order");
    if (order == null) {
      showFragment(new LoginFragment(), activity);
    } else {
      // PayFragment reads the current order from the delegate when it builds its view, so the
      // order and state are set before the fragment is shown.
      setCurrentOrder(order);
      setPayState(PayState.PAYING);
      showFragment(new PayFragment(), activity);
    }
  }
}
