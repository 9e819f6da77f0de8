package cn.welleno.sdk.common.plugin;

import cn.welleno.api.SDKCallBackListener;

/**
 * An adapter whose SDK sends events of its own, such as an account switch.
 */
public interface ChannelPlugin {
	/**
	 * GoGameSDK calls this both at initSDK and at setCallBackListener, whichever comes last.
	 */
	void setCallbackListener(SDKCallBackListener listener);
}
