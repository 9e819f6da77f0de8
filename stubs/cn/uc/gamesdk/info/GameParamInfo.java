/* Stand-in for the UC game SDK (not available here): see cn.uc.gamesdk.UCGameSDK. The game's ids at UC. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int gameId;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}

	/** Init succeeds only with the ids that UC gave the game. */
	public boolean isValid() {
		return cpId > 0 && gameId > 0;
	}
}
