/* Stand-in for the UC game SDK (not available here): see UCGameSDK. No float button without a signed-in user. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
