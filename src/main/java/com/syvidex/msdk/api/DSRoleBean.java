/*
 * Read-only role data for an order: seven text fields with getters and no setters, so only filling
 * by field name sets them.
 */
package com.syvidex.msdk.api;

/**
 * 角色信息 (the role an order is for). Filled by field name from the page's JSON.
 */
public class DSRoleBean {
	/** 区服id */
	private String serverId;
	/** 区服名称 */
	private String serverName;
	/** 角色id */
	private String roleId;
	/** 角色名称 */
	private String roleName;
	/** 角色等级 */
	private String roleLevel;
	/** vip等级 */
	private String vipLevel;
	/** 帮派名称 */
	private String partyName;

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * The level is kept as text, like every field here, so a caller needing a number must parse it
	 * and handle null.
	 */
	public String getRoleLevel() {
		return roleLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getPartyName() {
		return partyName;
	}
}
