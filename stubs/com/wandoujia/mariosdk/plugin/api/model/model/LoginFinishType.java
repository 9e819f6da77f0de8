/* Stand-in for the Wandoujia game SDK (not available here): see WandouGamesApi. */
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	LOGIN, CANCEL
}
