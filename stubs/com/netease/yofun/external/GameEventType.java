package com.netease.yofun.external;

/**
 * Stand-in for the channel API's event types (outside code that no registry serves).
 */
public enum GameEventType {
  LOGIN_SUCCESS, ROLE_CREATE_SUCCESS, ROLE_UPGRADE
}
