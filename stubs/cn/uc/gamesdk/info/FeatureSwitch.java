/* Stand-in for the UC game SDK (not available here): see cn.uc.gamesdk.UCGameSDK. Two feature flags; neither changes what the stand-in does. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public FeatureSwitch(boolean first, boolean second) {
	}
}
