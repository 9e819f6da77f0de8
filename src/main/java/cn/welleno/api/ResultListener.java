package cn.welleno.api;

import android.os.Bundle;

/**
 * Result of a GoGame SDK call. Codes: 1000 login failed, 1001 login cancelled, 2001 order
 * created, 2002 paid, 2003-2005 pay not finished / failed / bad parameters, 2006 logged out or
 * switched, 2008 exit.
 */
public interface ResultListener {
	/**
	 * The bundle keys depend on the call. Login gives Account and UserId; logout gives Key and
	 * Msg.
	 */
	void onSuccess(Bundle bundle);

	void onFailure(int code, String msg);
}
