/*
 * Mutable role report filled through setters. isRight checks the text fields the report needs and
 * logs each missing one, and toString is its log form.
 */
package com.yq.fm.sdk.bean;

import android.text.TextUtils;

import com.yq.sdk.common.utils.LogUtils;

/**
 * Role data the game reports; dataType 2 create role, 3 enter game, 4 level up, 5 exit, 6 VIP up.
 */
public class UserExtraData {

    /**
     * One of the codes in the class comment; isRight does not check it, so 0 passes.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * An int, unlike roleID; isRight does not check it, so 0 passes.
     */
    private int serverID;
    private String serverName;
    /**
     * Has a setter but no getter, so it appears only in toString.
     */
    private String unionName;
    private int vipLv;
    private int moneyNum;
    /**
     * Stored as given; isRight does not check it, and its default is 0.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public int getDataType() {
        return dataType;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVipLv() {
        return vipLv;
    }

    /**
     * False, with each fault logged, when a field the role report needs is missing.
     */
    public boolean isRight() {
        boolean right = true;
        // Kept as name and value pairs so that each log line names its field; roleLevel is
        // required here, though PayParams leaves it optional.
        String[][] required = {{"roleID", roleID}, {"roleName", roleName}, {"roleLevel", roleLevel},
                {"serverName", serverName}};
        for (String[] field : required) {
            // null and "" fail, but a string of spaces passes. Every field is checked before the
            // result returns, e.g. a null roleName and serverName log two lines.
            if (TextUtils.isEmpty(field[1])) {
                LogUtils.e("UserExtraData", field[0] + " is empty");
                right = false;
            }
        }
        return right;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }

    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", roleID='" + roleID + "', roleName='" + roleName
                + "', roleLevel='" + roleLevel + "', serverID=" + serverID + ", serverName='" + serverName
                + "', unionName='" + unionName + "', vipLv=" + vipLv + ", moneyNum=" + moneyNum
                + ", createTime=" + createTime + '}';
    }
}
