/* Stand-in for the PPTV game SDK (not available here): see PptvVasAgent. A signed-in user: its session and bound user name. */
package com.pptv.vassdk.agent.model;

import org.json.JSONObject;

public class LoginResult {
	private final String sessionId;
	private final String bindUsrName;

	public LoginResult(String sessionId, String bindUsrName) {
		this.sessionId = sessionId;
		this.bindUsrName = bindUsrName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getBindUsrName() {
		return bindUsrName;
	}

	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("sessionId", sessionId).put("bindUsrName", bindUsrName);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
