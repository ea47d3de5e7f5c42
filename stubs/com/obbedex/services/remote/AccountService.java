package com.obbedex.services.remote;

import com.obbedex.services.external.MuMuLoginInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in service, which is not rebuilt here. Each typed account gets a
 * uid, kept for the life of the process, and every sign-in a new token.
 */
public final class AccountService {
  private static final Map<String, String> UIDS = new HashMap<>();

  public static synchronized MuMuLoginInfo signIn(String account) {
    String uid = UIDS.get(account);
    if (uid == null) {
      uid = String.valueOf(10001 + UIDS.size());
      UIDS.put(account, uid);
    }
    MuMuLoginInfo info = new MuMuLoginInfo();
    info.setCode(0);
    info.setMsg("signed in");
    info.setUid(uid);
    info.setToken(UUID.randomUUID().toString());
    return info;
  }
}
