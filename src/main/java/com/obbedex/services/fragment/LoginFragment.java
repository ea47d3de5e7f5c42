/*
 * Login screen inside SdkLaunchActivity. Its view is inflated from resources looked up by name,
 * and the button signs in the trimmed account through AccountService and hands the result to the
 * activity's delegate. Back always reports a cancel to the delegate and consumes the key.
 */
package com.obbedex.services.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obbedex.services.activity.FragmentDelegate;
import com.obbedex.services.activity.ResourceHelper;
import com.obbedex.services.activity.SdkLaunchActivity;
import com.obbedex.services.core.FragmentBackHandler;
import com.obbedex.services.remote.AccountService;
import com.obbedex.services.view.PopupManager;

/**
 * The login screen: the player types an account and taps the button.
 */
public class LoginFragment extends Fragment implements FragmentBackHandler {

  /**
   * Casts the host to SdkLaunchActivity, so this fragment works only inside that activity and only
   * after it has created its delegate.
   */
  private FragmentDelegate delegate() {
    return ((SdkLaunchActivity) getActivity()).getDelegate();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(ResourceHelper.getIdentifier("layout", "mumu_sdk_fragment_login"), container, false);
    final EditText account = view.findViewById(ResourceHelper.getIdentifier("id", "mumu_sdk_account"));
    view.findViewById(ResourceHelper.getIdentifier("id", "mumu_sdk_login")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String name = account.getText().toString().trim();
        // Input that is blank or only spaces trims to empty, so "  " shows a tip instead of
        // signing in.
        if (TextUtils.isEmpty(name)) {
          PopupManager.getInstance().showTip(getActivity(), "Please enter your account");
        } else {
          delegate().notifyLoginSuccess(AccountService.signIn(name), getActivity());
        }
      }
    });
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // This runs on every resume, not only on first creation.
    delegate().setKeyboardAdjust(true, getActivity());
  }

  @Override
  public boolean onBackPressed() {
    delegate().notifyLoginCancel("login cancelled", getActivity());
    // Returning true tells the activity the key is handled, so the framework's default back is not
    // run.
    return true;
  }
}
