/*
 * Tracks at most one tip at a time. showTip removes the previous tip, adds a full-screen
 * RelativeLayout with centred white-on-dark text to the activity's content view, and remembers its
 * holder. A holder's dismiss detaches its container and clears the current holder only if it is
 * still that holder.
 */
package com.obbedex.services.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows one popup at a time, in a RelativeLayout laid over an activity's content.
 */
public class PopupManager {
  private static final PopupManager INSTANCE = new PopupManager();
  private PopupHolder currentHolder;

  public static PopupManager getInstance() {
    return INSTANCE;
  }

  public PopupHolder getCurrentHolder() {
    return currentHolder;
  }

  /**
   * Shows a tip in the middle of the activity; a tap dismisses it.
   */
  public PopupHolder showTip(Activity activity, String text) {
    // Dismissing the old tip first keeps a single tip on screen and in currentHolder.
    if (currentHolder != null) {
      currentHolder.dismiss();
    }
    RelativeLayout container = new RelativeLayout(activity);
    TextView tip = new TextView(activity);
    tip.setText(text);
    tip.setTextColor(Color.WHITE);
    // In ARGB, 0xCC000000 is black with alpha 0xCC, about 80% opaque.
    tip.setBackgroundColor(0xCC000000);
    tip.setPadding(32, 16, 32, 16);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    container.addView(tip, params);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    final PopupHolder holder = new PopupHolder(container);
    // The container fills the content view, so a tap anywhere on it dismisses the tip.
    container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        holder.dismiss();
      }
    });
    currentHolder = holder;
    return holder;
  }

  public class PopupHolder {
    private final RelativeLayout container;

    PopupHolder(RelativeLayout container) {
      this.container = container;
    }

    public RelativeLayout getContainer() {
      return container;
    }

    public void dismiss() {
      // The parent check lets dismiss run a second time without error, for example on a tap after
      // a newer showTip already removed this container.
      if (container.getParent() != null) {
        ((ViewGroup) container.getParent()).removeView(container);
      }
      // When an older holder is dismissed late, a newer current holder stays in place.
      if (currentHolder == this) {
        currentHolder = null;
      }
    }
  }
}
