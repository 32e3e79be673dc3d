/*
 * Holder for the player's role and zone details, with setters only. SlotMgr.setUserGameInfo stores
 * one, and ISlotLogin.submitGameInfo accepts one for login SDKs.
 */
package com.jy.common.entry;

/**
 * 玩家游戏内信息, 由lua提交(type 28)
 */
public class GameInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String zoneId;
    private String zoneName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
