/*
 * Pay screen inside SdkLaunchActivity. It shows the delegate's current order, and the pay button
 * charges it through BillingService, records SUCCESS or FAILED as the pay state, and finishes with
 * the matching PayResult. Back is left to the delegate's handlePendingPay.
 */
package com.obbedex.services.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbedex.services.activity.FragmentDelegate;
import com.obbedex.services.activity.ResourceHelper;
import com.obbedex.services.activity.SdkLaunchActivity;
import com.obbedex.services.core.FragmentBackHandler;
import com.obbedex.services.external.hex.PayOrder;
import com.obbedex.services.external.hex.PayResult;
import com.obbedex.services.external.hex.PayState;
import com.obbedex.services.remote.BillingService;

import java.util.Locale;

/**
 * The pay screen: shows the goods and the price, and pays through the billing service.
 */
public class PayFragment extends Fragment implements FragmentBackHandler {

  private FragmentDelegate delegate() {
    return ((SdkLaunchActivity) getActivity()).getDelegate();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(ResourceHelper.getIdentifier("layout", "mumu_sdk_fragment_pay"), container, false);
    // The order must already be on the delegate; LaunchDelegate sets it before showing this
    // fragment. The price is in fen, so 1999 is shown as ¥19.99, with two decimals and a US-style
    // decimal point.
    PayOrder order = delegate().getCurrentOrder();
    ((TextView) view.findViewById(ResourceHelper.getIdentifier("id", "mumu_sdk_goods"))).setText(order.goodsName);
    ((TextView) view.findViewById(ResourceHelper.getIdentifier("id", "mumu_sdk_price")))
            .setText(String.format(Locale.US, "¥%.2f", order.price / 100.0));
    view.findViewById(ResourceHelper.getIdentifier("id", "mumu_sdk_pay")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The order is read again at tap time rather than kept from onCreateView, so the button
        // uses whatever order the delegate holds then.
        boolean paid = BillingService.pay(delegate().getCurrentOrder());
        // The state is set before finishing, so it is already updated when the result leaves the
        // screen.
        delegate().setPayState(paid ? PayState.SUCCESS : PayState.FAILED);
        delegate().finishWithPayResult(paid ? PayResult.SUCCESS : PayResult.FAILED, getActivity());
      }
    });
    return view;
  }

  @Override
  public boolean onBackPressed() {
    // The return value decides whether the activity still runs its default back handling.
    return delegate().handlePendingPay(getActivity());
  }
}
