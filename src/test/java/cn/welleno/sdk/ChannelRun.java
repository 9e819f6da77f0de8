package cn.welleno.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

import com.velrobex.start.MainLooper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.GoGameServer;

/** A channel package run on an activity against the GoGame server stand-in, and what the game heard. */
public class ChannelRun implements ResultListener {
	public final List<String> heard = new ArrayList<String>();
	public final Activity activity;

	/** Starts the game with channels/NAME/sdk.properties as its channel package. */
	public ChannelRun(String channel) throws Exception {
		GoGameServer.start("go100023key");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoGameSDK.initSDK(activity, properties(channel), "", "");
		MainLooper.runUntil(() -> true);
	}

	public static Properties properties(String channel) throws Exception {
		Properties properties = new Properties();
		// Read as UTF-8 so non-ASCII values such as product names load intact. Properties.load on
		// a byte stream would assume ISO-8859-1.
		properties.load(new InputStreamReader(new FileInputStream("channels/" + channel + "/sdk.properties"), "UTF-8"));
		return properties;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		// A bundle with UserId counts as a login, "login ID". Anything else is "Key UserOrder",
		// e.g. "2002 o1".
		heard.add(bundle.containsKey("UserId") ? "login " + bundle.getString("UserId")
				: bundle.getInt("Key") + " " + bundle.getString("UserOrder"));
	}

	@Override
	public void onFailure(int code, String msg) {
		// Only the code is kept, e.g. "failed 1001".
		heard.add("failed " + code);
	}

	/** Runs the main looper until the last thing heard starts so, and answers it. */
	public String await(String start) {
		// The empty check keeps last() from failing before anything is heard.
		MainLooper.runUntil(() -> !heard.isEmpty() && last().startsWith(start));
		return last();
	}

	public String last() {
		// Throws when nothing has been heard.
		return heard.get(heard.size() - 1);
	}

	/** The last two things heard, as [A, B]. */
	public String lastTwo() {
		// Needs at least two entries. Example: "[2001 o1, 2002 o1]".
		return heard.subList(heard.size() - 2, heard.size()).toString();
	}

	/** Presses a button of the dialog on screen. */
	public static void press(int button) {
		// Acts on the most recent AlertDialog. Use OK or CANCEL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		MainLooper.runUntil(() -> true);
	}

	/** The channel's float view over the activity, by its text. */
	public static View floatView(Activity activity, String text) {
		// Searches only the direct children of the content view. Answers null when none matches.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			// contentEquals compares characters, so styled text matches as well.
			if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
				return view;
			}
		}
		return null;
	}

	public static PayInfo product(String name, double amount) {
		// Each product gets the same user, 10001 in zone 3.
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		user.setZoneId(3);
		PayInfo pay = new PayInfo();
		pay.setUserInfo(user);
		pay.setProductId("p1");
		pay.setProductName(name);
		pay.setAmount(amount);
		return pay;
	}

	public static final int OK = AlertDialog.BUTTON_POSITIVE;
	public static final int CANCEL = AlertDialog.BUTTON_NEGATIVE;
}
