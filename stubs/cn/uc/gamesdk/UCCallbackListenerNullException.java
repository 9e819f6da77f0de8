/* Stand-in for the UC game SDK (not available here): see UCGameSDK. A call was given no listener to answer. */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
