/*
 * Measures the soft keyboard with a zero-width, full-height popup whose window resizes for input.
 * Each layout pass of its view reports the keyboard height and the visible height to the listener,
 * but only while the popup is active.
 */
package com.obbedex.services.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * An invisible full-height popup that is resized with the soft keyboard, so the keyboard's height
 * can be read while the activity's own window stays as it is.
 */
public class KeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
  private final Activity activity;
  private final View measureView;
  private OnKeyboardListener listener;
  private boolean active;

  public interface OnKeyboardListener {
    void onKeyboardChanged(int keyboardHeight, int availableHeight);
  }

  public KeyboardPopup(Activity activity) {
    super(activity);
    this.activity = activity;
    measureView = new View(activity);
    setContentView(measureView);
    // Zero width keeps the popup from covering anything. The MATCH_PARENT height together with
    // ADJUST_RESIZE makes its window shrink when the keyboard opens.
    setWidth(0);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setBackgroundDrawable(new ColorDrawable(0));
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setInputMethodMode(INPUT_METHOD_NEEDED);
    // The listener is added once here; setActive and setListener switch reporting on and off
    // without removing it.
    measureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public void setListener(OnKeyboardListener listener) {
    this.listener = listener;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public void onGlobalLayout() {
    if (active && listener != null) {
      Rect visible = new Rect();
      measureView.getWindowVisibleDisplayFrame(visible);
      int windowHeight = activity.getWindow().getDecorView().getHeight();
      // visible.bottom is where the keyboard starts, so with a 1920 px decor view and a bottom of
      // 1200 the keyboard is 720 px. max stops a bottom below the decor height from giving a
      // negative height.
      listener.onKeyboardChanged(Math.max(0, windowHeight - visible.bottom), visible.bottom);
    }
  }
}
