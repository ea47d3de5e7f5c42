/*
 * Keeps one shared list of live activity delegates. register ignores a delegate already in the
 * list, so each delegate appears at most once and a single unregister removes it.
 */
package com.obbedex.services.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK activity delegates that are alive.
 */
public class ActivityRegistry {
  private static final ActivityRegistry INSTANCE = new ActivityRegistry();
  private final List<BaseActivityDelegate> delegates = new ArrayList<>();

  public static ActivityRegistry getInstance() {
    return INSTANCE;
  }

  public void register(BaseActivityDelegate delegate) {
    if (!delegates.contains(delegate)) {
      delegates.add(delegate);
    }
  }

  public void unregister(BaseActivityDelegate delegate) {
    delegates.remove(delegate);
  }
}
