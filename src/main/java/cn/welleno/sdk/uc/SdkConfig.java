/*
 * Holds a mutable enabled flag and the order callback URL, which is built from
 * RequestParams.SERVER plus a fixed path.
 */
package cn.welleno.sdk.uc;

public final class SdkConfig {

    public static boolean enabled = true;

    public static final String callbackUrl = cn.welleno.sdk.common.RequestParams.SERVER + "/GGame/interface_v2.php?c=IOtherOrder&m=ICallbackOrder4";

}
