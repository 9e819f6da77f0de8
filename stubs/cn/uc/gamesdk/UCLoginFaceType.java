/* Stand-in for the UC game SDK (not available here): see UCGameSDK. */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
