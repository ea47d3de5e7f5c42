package com.obbedex.services.core;

/**
 * A fragment that handles the back key itself.
 */
public interface FragmentBackHandler {
  boolean onBackPressed();
}
