/*
 * A plain value holder filled through its nested builder, which writes into one instance and
 * returns it; toString lists every field for logging.
 */
package com.netease.yofun.external;

/**
 * Stand-in for the channel API's game event (outside code that no registry serves).
 */
public class GameEventInfo {
  private GameEventType eventType;
  private String roleId;
  private String roleName;
  private long roleLevel;
  private String serverId;
  private String serverName;
  private String roleType;

  @Override
  public String toString() {
    return "GameEventInfo{eventType=" + eventType + ", roleId=" + roleId + ", roleName=" + roleName
            + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
            + ", roleType=" + roleType + "}";
  }

  public static class GameEventInfoBuilder {
    private final GameEventInfo info = new GameEventInfo();

    public GameEventInfoBuilder eventType(GameEventType eventType) {
      info.eventType = eventType;
      return this;
    }

    public GameEventInfoBuilder roleId(String roleId) {
      info.roleId = roleId;
      return this;
    }

    public GameEventInfoBuilder roleName(String roleName) {
      info.roleName = roleName;
      return this;
    }

    public GameEventInfoBuilder roleLevel(long roleLevel) {
      info.roleLevel = roleLevel;
      return this;
    }

    public GameEventInfoBuilder serverId(String serverId) {
      info.serverId = serverId;
      return this;
    }

    public GameEventInfoBuilder serverName(String serverName) {
      info.serverName = serverName;
      return this;
    }

    public GameEventInfoBuilder roleType(String roleType) {
      info.roleType = roleType;
      return this;
    }

    public GameEventInfo build() {
      return info;
    }
  }
}
