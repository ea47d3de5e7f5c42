package com.obbedex.services.core;

import com.obbedex.services.external.MuMuHandler;

/**
 * Holds the handler that login and pay results leave the SDK screens through.
 */
public class MuMuApiImpl {
  private static final MuMuApiImpl INSTANCE = new MuMuApiImpl();
  private MuMuHandler handler;

  public static MuMuApiImpl getInstance() {
    return INSTANCE;
  }

  public MuMuHandler getHandler() {
    return handler;
  }

  public void setHandler(MuMuHandler handler) {
    this.handler = handler;
  }
}
