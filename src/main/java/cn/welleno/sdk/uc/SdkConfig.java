package cn.welleno.sdk.uc;

/**
 * Holds the channel switch and the server URL that receives order callbacks.
 */
public final class SdkConfig {

    public static boolean enabled = true;

    public static final String callbackUrl = "http://203.0.113.10/GGame/interface_v2.php?c=IOtherOrder&m=ICallbackOrder4";

}
