/*
 * Mutable bean passed to logout, switchAccount and the role-data calls; userId, nickName and
 * game_grade go into the signed session, while the zone, balance, VIP and party fields go only
 * into role data.
 */
package cn.welleno.api;

/**
 * The player's role data, submitted to the channel and the GoGame server.
 */
public class UserInfo {
	private String userId;
	private String nickName;
	/**
	 * The int fields read 0 when never set, and 0 is sent as a real value, not left out.
	 */
	private int game_grade;
	private int zoneId;
	private String zoneName;
	/**
	 * Sent as a plain integer; no unit conversion happens anywhere here.
	 */
	private int balance;
	private String partyName;
	private int vipLevel;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGame_grade() {
		return game_grade;
	}

	public void setGame_grade(int game_grade) {
		this.game_grade = game_grade;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
}
