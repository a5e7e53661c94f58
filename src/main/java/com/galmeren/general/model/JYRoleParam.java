/*
 * Read-only role data with getters only. GameSdkLogic keeps the latest instance for each role
 * event, and role reports send every field, with roleLevel as text.
 */
package com.galmeren.general.model;

/**
 * 角色参数，由页面传来的 JSON 解析而来。
 */
public class JYRoleParam {

	private String roleId;		// 角色ID
	private String roleName;	// 角色名
	private int roleLevel;		// 角色等级
	private String serverId;	// 区服ID
	private String serverName;	// 区服名

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}
}
