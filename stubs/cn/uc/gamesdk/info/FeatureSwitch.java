/* Stand-in for the UC game SDK (not available here): see cn.uc.gamesdk.UCGameSDK. Which SDK features the game uses. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public FeatureSwitch(boolean payHistory, boolean logout) {
	}
}
