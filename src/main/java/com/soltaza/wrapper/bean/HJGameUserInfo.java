/*
 * Wraps the role JSON and reads each field with optString. A missing key gives an empty string,
 * and a number comes back as its text, so 12 becomes "12".
 */
package com.soltaza.wrapper.bean;

import org.json.JSONObject;

/**
 * The game's role, read from the JSON the game submits.
 */
public class HJGameUserInfo {
    private final JSONObject role;

    public HJGameUserInfo(JSONObject role) {
        this.role = role;
    }

    public String getRoleId() {
        return role.optString("roleId");
    }

    public String getRoleName() {
        return role.optString("roleName");
    }

    public String getRoleLevel() {
        return role.optString("roleLevel");
    }

    public String getZoneId() {
        return role.optString("zoneId");
    }

    public String getZoneName() {
        return role.optString("zoneName");
    }
}
