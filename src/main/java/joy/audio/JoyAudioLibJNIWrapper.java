package joy.audio;

import android.app.Activity;

/**
 * Java side of the game's audio library: at start it reads the device facts (DeviceInfo), which the
 * native side then reads from here.
 */
public class JoyAudioLibJNIWrapper {
	private static JoyAudioLibJNIWrapper sInstance;

	private DeviceInfo mDeviceInfo;

	public static JoyAudioLibJNIWrapper sharedInstance() {
		if (sInstance == null) {
			sInstance = new JoyAudioLibJNIWrapper();
		}
		return sInstance;
	}

	/**
	 * Each call replaces the DeviceInfo with a fresh read from the activity.
	 */
	public void initFromJava(Activity activity) {
		mDeviceInfo = new DeviceInfo();
		mDeviceInfo.initDeviceInfo(activity);
	}

	/**
	 * Null until initFromJava has run.
	 */
	public DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}
}
