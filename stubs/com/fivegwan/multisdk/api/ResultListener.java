/* Stand-in for the 5Gwan SDK (not available here): the result of one of its calls. */
package com.fivegwan.multisdk.api;

import android.os.Bundle;

public interface ResultListener {
	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
