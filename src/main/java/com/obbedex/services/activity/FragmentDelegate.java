/*
 * Runs an SDK dialog-style activity on the owner's behalf. onCreate registers the delegate,
 * inflates a full-screen layout, caches the root view and fragment container, hands the intent to
 * the subclass's handleIntent and slides the container in. Screens are swapped into one container
 * under the tag "mumu_sdk_fragment", and onActivityResult and onBackPressed use that tag to find
 * the current screen. Login and pay outcomes for the game are queued as pending runnables rather
 * than called at once. finish(Activity) sets the activity result, optionally slides the container
 * out, then posts the queued runnables to the main looper and closes the activity.
 */
package com.obbedex.services.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obbedex.services.core.FragmentBackHandler;
import com.obbedex.services.core.MuMuApiImpl;
import com.obbedex.services.external.MuMuLoginInfo;
import com.obbedex.services.external.hex.Logger;
import com.obbedex.services.external.hex.DeviceHelper;
import com.obbedex.services.external.hex.PayOrder;
import com.obbedex.services.external.hex.PayResult;
import com.obbedex.services.external.hex.ActivityUtils;
import com.obbedex.services.external.hex.PayState;
import com.obbedex.services.external.hex.PayReporter;
import com.obbedex.services.view.KeyboardPopup;
import com.obbedex.services.view.PopupManager;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentDelegate extends BaseActivityDelegate {
  /**
   * Result codes passed to Activity.setResult; resultCode holds 0 while no result is pending.
   */
  public static int RESULT_SUCCESS = 1;
  public static int RESULT_CANCEL = 2;
  public static int RESULT_FAILURE = 3;
  /**
   * When false, onCreate slides the container in and then sets it true; when true, finish slides
   * the container out before closing.
   */
  protected boolean useAnimation = false;
  /**
   * Set once finish has started; later finish calls only re-apply the result and return.
   */
  private boolean finishing = false;
  /**
   * Set by finishSilently; after that finish does nothing and returns false.
   */
  private boolean finished = false;
  /**
   * Read only by handlePendingPay to choose the result reported when the screen is left.
   */
  private PayState payState = PayState.IDLE;
  private int launchMode = 1;
  public PayOrder currentOrder = null;
  /**
   * Reset to 0 by setActivityResult after each use; onPayResult queues the game's pay callback
   * only while it is 0.
   */
  public int resultCode = 0;
  private View rootView;
  private View fragmentContainer;
  private AnimatorSet slideAnimator;
  /**
   * Created lazily on the first addPendingRunnable; drained and cleared by finish.
   */
  private ArrayList<Runnable> pendingRunnables;
  /**
   * Non-null while keyboard adjust is switched on.
   */
  private KeyboardPopup keyboardPopup;

  public FragmentDelegate(Activity activity) {
    super(activity);
  }

  public abstract void handleIntent(Intent intent, Activity activity);

  public PayOrder getCurrentOrder() {
    return currentOrder;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public void setDialogSize(int width, int height, Activity activity) {
    setDialogSizeAndStyle(width, height, false, activity);
  }

  /**
   * Does nothing until onCreate has found both views. Style errors are logged and the size is
   * still applied; the cast assumes the container sits in a RelativeLayout.
   */
  public void setDialogSizeAndStyle(int width, int height, boolean keepRadius
          , Activity activity) {
    if (fragmentContainer != null && rootView != null) {
      Resources resources = activity.getResources();

      try {
        // With keepRadius, the backdrop uses the black_50 colour and the container gets the dialog
        // background and a 16 elevation; otherwise the black_20 colour, no background and no
        // elevation.
        if (keepRadius) {
          rootView.setBackgroundColor(ResourcesCompat.getColor(resources,
                  ResourceHelper.getIdentifier("color", "mumu_sdk_global_black_50"),
                  null));
          fragmentContainer.setBackgroundResource(
                  ResourceHelper.getIdentifier("drawable", "mumu_sdk_dialog_bg"));

          // 设置容器的elevation(z轴)
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fragmentContainer.getElevation() != 16f) {
            fragmentContainer.setElevation(16f);
          }
        } else {
          rootView.setBackgroundColor(ResourcesCompat.getColor(resources,
                  ResourceHelper.getIdentifier("color", "mumu_sdk_global_black_20"),
                  null));
          if (fragmentContainer.getBackground() != null) {
            fragmentContainer.setBackground(null);
          }

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fragmentContainer.getElevation() != 0f) {
            fragmentContainer.setElevation(0f);
          }
        }
      } catch (Exception e) {
        Logger.error(e);
      }

      RelativeLayout.LayoutParams params =
              (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();

      // Layout params are reassigned only on a real change, so a repeated call with the same size
      // triggers no new layout pass.
      if (params.width != width || params.height != height) {
        params.width = width;
        params.height = height;
        fragmentContainer.setLayoutParams(params);
      }
    }
  }

  /**
   * With an empty back stack the screen closes through finishActivity, carrying any pending
   * result; otherwise one entry is popped. Nothing happens for a non-FragmentActivity.
   */
  public void popBackStackOrFinish(Activity activity) {
    if (activity instanceof FragmentActivity) {
      FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();

      if (manager.getBackStackEntryCount() == 0) {
        finishActivity(activity);
      } else {
        manager.popBackStack();
      }
    }
  }

  public void replaceFragmentAnimated(Fragment fragment, int animEnter,
                                      int animExit, boolean addToBackStack, Activity activity) {
    replaceFragmentWithBackStack(fragment, animEnter, animExit, addToBackStack, null, activity);
  }

  /**
   * Every screen replaces the same container under one tag, which is how later lookups find the
   * current fragment. The custom animations are set before replace so that they apply to it. A
   * backStackTag names the entry for popBackStackInclusive and popBackStackExclusive; null leaves
   * it unnamed.
   */
  public void replaceFragmentWithBackStack(Fragment fragment, int animEnter,
                                           int animExit, boolean addToBackStack, String backStackTag, Activity activity) {
    if (activity instanceof FragmentActivity) {
      FragmentTransaction transaction =
              ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(animEnter, animExit);
      transaction.replace(ResourceHelper.getIdentifier("id", "mumu_sdk_fragment_container"), fragment, "mumu_sdk_fragment");

      if (addToBackStack) {
        transaction.addToBackStack(backStackTag);
      }

      transaction.commit();
    }
  }

  /**
   * Forward navigation: the new screen enters from the right and the old one leaves to the left,
   * with no back stack entry.
   */
  public void showFragment(Fragment fragment, Activity activity) {
    replaceFragmentAnimated(fragment, ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_in_right"),
            ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_out_left"), false, activity);
  }

  public void showFragmentOptional(Fragment fragment, boolean addToBackStack, Activity activity) {
    replaceFragmentAnimated(fragment, ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_in_right"),
            ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_out_left"), addToBackStack, activity);
  }

  public void showFragmentNamed(Fragment fragment, boolean addToBackStack,
                                String backStackTag, Activity activity) {
    replaceFragmentWithBackStack(fragment,
            ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_in_right"),
            ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_out_left"),
            addToBackStack, backStackTag, activity);
  }

  /**
   * Backward direction: the new screen enters from the left and the old one leaves to the right.
   */
  public void showFragmentReverse(Fragment fragment, Activity activity) {
    replaceFragmentAnimated(fragment, ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_in_left"),
            ResourceHelper.getIdentifier("anim", "mumu_sdk_slide_out_right"), false, activity);
  }

  /**
   * The game's login handler is queued instead of called, so it only runs once finish(Activity)
   * drains the queue.
   */
  public void notifyLoginSuccess(final MuMuLoginInfo gameInfo, Activity activity) {
    Logger.log("[app <-- sdk] gameInfo success");

    addPendingRunnable(new Runnable() {
      @Override
      public void run() {
        MuMuApiImpl.getInstance().getHandler().onLogin(gameInfo);
      }
    });
    finishActivity(activity);
  }

  public void notifyLoginCancel(String message, Activity activity) {
    // A cancel is reported through the same onLogin callback as a success, told apart by the fixed
    // source and code set here.
    final MuMuLoginInfo gameInfo = new MuMuLoginInfo();
    gameInfo.setSource(101);
    gameInfo.setCode(1);
    gameInfo.setMsg(message);
    Logger.log("[app <-- sdk] gameInfo cancel");

    addPendingRunnable(new Runnable() {
      @Override
      public void run() {
        MuMuApiImpl.getInstance().getHandler().onLogin(gameInfo);
      }
    });
    finishActivity(activity);
  }

  public void setCurrentOrder(PayOrder currentOrder) {
    this.currentOrder = currentOrder;
  }

  /**
   * A success for an order whose source is "from_web" also returns the order id and the pay code
   * as extras. Example: resultCode 1, orderId "A1", source "from_web" gives result 1 with
   * app_order_id "A1". Other successes, cancels and failures return a bare intent. With resultCode
   * 0 no result is set, so a result set earlier stays in place.
   */
  public void setActivityResult(PayResult payResult, Activity activity) {
    Intent intent = new Intent();
    PayOrder.OrderDetails orderDetails = this.currentOrder != null
            ? this.currentOrder.getOrderDetails() : null;
    if (orderDetails != null && payResult != null
            && this.resultCode == RESULT_SUCCESS
            && !TextUtils.isEmpty(orderDetails.orderId)
            && !TextUtils.isEmpty(orderDetails.source)
            && "from_web".equals(orderDetails.source)) {
      intent.putExtra("app_order_id", orderDetails.orderId);
      intent.putExtra("PayResult", payResult.getCode());
      activity.setResult(RESULT_SUCCESS, intent);
    } else if (this.resultCode == RESULT_SUCCESS) {
      activity.setResult(RESULT_SUCCESS, intent);
    } else if (this.resultCode == RESULT_CANCEL) {
      activity.setResult(RESULT_CANCEL, intent);
    } else if (this.resultCode == RESULT_FAILURE) {
      activity.setResult(RESULT_FAILURE, intent);
    }

    // Clearing the code stops a later call, such as finish after finishActivity, from setting the
    // result again.
    this.resultCode = 0;
  }

  /**
   * The result is always reported; payResult must not be null. The game's onPay is queued only
   * when no activity result is pending. With finish true the screen closes, returning payResult.
   */
  public void onPayResult(final PayResult payResult, boolean finish, Activity activity) {
    PayReporter.report(payResult.getCode(), currentOrder);
    if (resultCode == 0) {
      addPendingRunnable(new Runnable() {
        @Override
        public void run() {
            MuMuApiImpl.getInstance().getHandler().onPay(payResult.getCode());
        }
      });
    }
    if (finish) {
      finishWithResult(payResult, activity);
    }
  }

  public void setPayState(PayState payState) {
    this.payState = payState;
  }

  /**
   * Null runnables are ignored, so the queue never holds null.
   */
  public void addPendingRunnable(Runnable runnable) {
    if (runnable == null) {
      return;
    }

    if (pendingRunnables == null) {
      pendingRunnables = new ArrayList<>();
    }

    pendingRunnables.add(runnable);
  }

  /**
   * Pops every entry back to and including the one named backStackTag; popBackStackExclusive keeps
   * that named entry on the stack.
   */
  public void popBackStackInclusive(String backStackTag, Activity activity) {
    if (activity instanceof FragmentActivity) {
      ((FragmentActivity) activity).getSupportFragmentManager().
              popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  public void popBackStackExclusive(String backStackTag, Activity activity) {
    if (activity instanceof FragmentActivity) {
      ((FragmentActivity) activity).getSupportFragmentManager().
              popBackStack(backStackTag, 0);
    }
  }

  public void animateSlide(boolean action, int duration) {
    animateSlideWithEnd(action, duration, null);
  }

  /**
   * A running slide is cancelled first so two animator sets never drive the same properties.
   * action true moves the container from 100 px below to its place while fading from 0 to 1; false
   * does the reverse. The runnable is posted to the root view's queue once, whether the slide ends
   * or is cancelled.
   */
  public void animateSlideWithEnd(boolean action, int duration, final Runnable runnable) {
    if (slideAnimator != null && slideAnimator.isRunning()) {
      slideAnimator.cancel();
    }
    float startY, endY, startAlpha, endAlpha;
    if (action) {
      startY = 100F;
      endY = 0F;
      startAlpha = 0f;
      endAlpha = 1f;
    } else {
      startY = 0F;
      endY = 100F;
      startAlpha = 1F;
      endAlpha = 0f;
    }
    ObjectAnimator translation = ObjectAnimator.ofFloat(fragmentContainer, View.TRANSLATION_Y
            , startY, endY);
    translation.setDuration(duration);

    ObjectAnimator alpha = ObjectAnimator.ofFloat(fragmentContainer, View.ALPHA
            , startAlpha, endAlpha);
    alpha.setDuration(duration);
    slideAnimator = new AnimatorSet();
    slideAnimator.playTogether(translation, alpha);

    if (runnable != null) {
      slideAnimator.addListener(new AnimatorListenerAdapter() {
        // A cancelled slide also gets onAnimationEnd; the runnable is posted once.
        private boolean posted;

        @Override
        public void onAnimationCancel(Animator animation) {
          posted = true;
          rootView.post(runnable);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (!posted) {
            rootView.post(runnable);
          }
        }
      });
    }

    slideAnimator.start();
  }

  /**
   * Works only when a window and root view exist, the API level is above M and DeviceHelper does
   * not disable it. Switching on sets ADJUST_NOTHING so the window is not resized, and a
   * KeyboardPopup reports keyboard height so the container is shifted by hand. Switching on again
   * while a popup exists changes nothing.
   */
  public void setKeyboardAdjust(boolean action, Activity activity) {
    if (activity.getWindow() != null && rootView != null &&
            (!DeviceHelper.isKeyboardAdjustDisabled() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {

      try {
        if (action) {
          if (keyboardPopup == null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            keyboardPopup = new KeyboardPopup(activity);
            keyboardPopup.setListener(new KeyboardPopup.OnKeyboardListener() {
              @Override
              public void onKeyboardChanged(int keyboardHeight, int availableHeight) {
                if (fragmentContainer == null) {
                  return;
                }

                try {
                  // The focused EditText's bottom is measured without the current shift. If it
                  // lies below availableHeight the container moves up by the difference, unless
                  // that would push the field's top above 0. Example: top 900, height 100, shift
                  // 0, available 800 gives bottom 1000 and shift -200; with top 100 and height 900
                  // the top would reach -100, so the shift stays 0. A hidden keyboard or
                  // non-EditText focus resets the shift to 0.
                  int currentTranslateY = (int) fragmentContainer.getTranslationY();
                  int translateY = 0;

                  if (keyboardHeight > 0) {
                    View view = fragmentContainer.findFocus();
                    if (view instanceof EditText) {

                      int[] location = new int[2];
                      view.getLocationInWindow(location);
                      int bottom = location[1] + view.getHeight() - currentTranslateY;

                      if (bottom > availableHeight) {
                        translateY = availableHeight - bottom;

                        if (location[1] - currentTranslateY + translateY < 0) {
                          translateY = 0;
                        }
                      }
                    }
                  }

                  if (translateY != currentTranslateY) {
                    fragmentContainer.animate().setDuration(120).translationY(translateY).start();
                  }
                } catch (Exception e) {
                  Logger.error(e);
                }
              }
            });

            // Showing is posted to the root view so it runs later rather than inside this call;
            // the null check covers a switch-off that ran in between.
            rootView.post(new Runnable() {
              @Override
              public void run() {
                try {
                  if (keyboardPopup != null) {
                    keyboardPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                    keyboardPopup.setActive(true);
                  }
                } catch (Exception e) {
                  Logger.error(e);
                }
              }
            });
          }
        } else if (keyboardPopup != null) {
          keyboardPopup.setActive(false);
          keyboardPopup.dismiss();
          // Switching adjust on again creates and shows a new popup.
          keyboardPopup = null;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
    }
  }

  public int getLaunchMode() {
    return launchMode;
  }

  public void setLaunchMode(int launchMode) {
    this.launchMode = launchMode;
  }

  /**
   * Both set the activity result before calling finish; finishActivity passes no pay result, so no
   * order extras are added.
   */
  public void finishActivity(Activity activity) {
    setActivityResult(null, activity);
    activity.finish();
  }

  public void finishWithResult(PayResult payResult, Activity activity) {
    setActivityResult(payResult, activity);
    activity.finish();
  }

  public View getRootView() {
    return rootView;
  }

  @Override
  public void onNewIntent(Intent intent, Activity activity) {
    // The new intent is stored first so later getIntent calls return it; a null intent is not
    // passed on.
    activity.setIntent(intent);

    if (intent != null) {
      handleIntent(intent, activity);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState, Activity activity) {
    // Registration comes before the intent check, so even an activity closed at once is
    // registered; onDestroy unregisters it.
    ActivityRegistry.getInstance().register(this);
    Intent intent = activity.getIntent();

    if (intent == null) {
      // With no intent the activity closes without animation and without setting a result.
      finishSilently(activity);
      return;
    }

    // Window features must be requested before setContentView, which is why these calls come
    // first.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    activity.setContentView(
            ResourceHelper.getIdentifier("layout", "mumu_sdk_activity_launch"));

    rootView = activity.findViewById(ResourceHelper.getIdentifier("id", "mumu_sdk_root_view"));
    fragmentContainer = activity.findViewById(ResourceHelper.getIdentifier("id", "mumu_sdk_fragment_container"));

    // handleIntent runs after both views are cached so the subclass can size the dialog and show
    // fragments. If it starts finishing, the slide-in below is skipped.
    handleIntent(intent, activity);

    if (!finishing && !useAnimation) {
      animateSlide(true, 300);
      useAnimation = true;
    }
  }

  @Override
  public void onDestroy(Activity activity) {
    ActivityRegistry.getInstance().unregister(this);

    // The open popup is dismissed only if its container belongs to this activity, so popups shown
    // by other activities are left open.
    PopupManager.PopupHolder popupHolder = PopupManager.getInstance().getCurrentHolder();
    if (popupHolder != null) {
      RelativeLayout popupContainer = popupHolder.getContainer();

      if (popupContainer != null) {
        Activity popupActivity = ActivityUtils.getActivity(popupContainer.getContext());

        if (popupActivity == activity) {
          popupHolder.dismiss();
        }
      }
    }
  }

  @Override
  public void onLowMemory(Activity activity) {

  }

  @Override
  public void onPause(Activity activity) {
    ActivityLifecycleTracker.onActivityPaused(activity);
  }

  @Override
  public void onResume(Activity activity) {
    ActivityLifecycleTracker.onActivityResumed(activity);
  }

  @Override
  public void onStart(Activity activity) {

  }

  @Override
  public void onStop(Activity activity) {

  }

  @Override
  public void onSaveInstanceState(Bundle outState, Activity activity) {

  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState, Activity activity) {

  }

  /**
   * Only the low 16 bits of the request code are passed on, stripping any fragment index the
   * support FragmentActivity puts in the upper bits; for example 0x10005 becomes 5.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    if (activity instanceof FragmentActivity) {
      Fragment fragment =
              ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("mumu_sdk_fragment");

      if (fragment != null) {
        fragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);
      }
    }
  }

  /**
   * Returns true only when the current fragment implements FragmentBackHandler and consumes the
   * press; otherwise it returns false.
   */
  @Override
  public boolean onBackPressed(Activity activity) {
    boolean handled = false;

    if (activity instanceof FragmentActivity) {
      Fragment fragment =
              ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("mumu_sdk_fragment");

      if (fragment instanceof FragmentBackHandler) {
        handled = ((FragmentBackHandler) fragment).onBackPressed();
      }
    }

    return handled;
  }

  /**
   * Replaces the current screen without animation or back stack entry, under the same tag as the
   * other screens.
   */
  public void setFragment(Fragment fragment, Activity activity) {
    if (activity instanceof FragmentActivity) {
      FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
      ft.replace(ResourceHelper.getIdentifier("id", "mumu_sdk_fragment_container"), fragment, "mumu_sdk_fragment");
      ft.commit();
    }
  }

  public void finishWithPayResult(PayResult payResult, Activity activity) {
    onPayResult(payResult, true, activity);
  }

  /**
   * Returns false and does nothing while idle. A payment still in progress counts as cancelled,
   * success maps to success, and any other state to failure; the screen then closes through
   * onPayResult.
   */
  public boolean handlePendingPay(Activity activity) {
    if (payState == PayState.IDLE) {
      return false;
    }

    PayResult payResult;

    if (payState == PayState.CANCELED || payState == PayState.PAYING) {
      payResult = PayResult.CANCELED;
    } else if (payState == PayState.SUCCESS) {
      payResult = PayResult.SUCCESS;
    } else {
      payResult = PayResult.FAILED;
    }

    finishWithPayResult(payResult, activity);
    return true;
  }

  /**
   * Marks the delegate finished and closes without a transition animation; the transition is
   * overridden after finish is called.
   */
  public void finishSilently(Activity activity) {
    finished = true;
    activity.finish();
    Logger.logAll(new Object[]{"finish BaseActivityApiImpl"});
    activity.overridePendingTransition(0, 0);
  }

  /**
   * The result is re-applied on every call, but the close sequence runs only once. Without
   * animation it runs at once; otherwise it runs after the slide-out ends or is cancelled. Pending
   * runnables are posted and then cleared, so none runs twice.
   */
  @Override
  public boolean finish(final Activity activity) {
    if (finished) {
      return false;
    }

    setActivityResult(null, activity);

    if (finishing) {
      return true;
    }

    finishing = true;
    Runnable finishRunnable = new Runnable() {
      @Override
      public void run() {
        if (pendingRunnables != null) {
          Iterator<Runnable> iterator = pendingRunnables.iterator();

          while (iterator.hasNext()) {
            Runnable runnable = iterator.next();

            if (runnable != null) {
              // Game callbacks go to the main thread's queue, so they run after this runnable and
              // the finish call below, in the order they were added, even when the root view was
              // never attached (a finish during onCreate).
              new Handler(Looper.getMainLooper()).post(runnable);
            }
          }

          pendingRunnables.clear();
        }

        finishSilently(activity);
      }
    };

    if (!useAnimation) {
      finishRunnable.run();
    } else {
      animateSlideWithEnd(false, 300, finishRunnable);
    }

    return true;
  }
}
