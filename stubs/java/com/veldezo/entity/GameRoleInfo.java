package com.veldezo.entity;

/**
 * Stand-in for the host framework's entity (com.veldezo.entity.GameRoleInfo), handed to
 * ISDKManager; it carries only what a caller here reads.
 */
public class GameRoleInfo {
	private final String serverId;
	private final String roleName;
	private final int roleLevel;

	public GameRoleInfo(String serverId, String roleName, int roleLevel) {
		this.serverId = serverId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}
}
