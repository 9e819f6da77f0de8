/*
 * Declares an Activity subclass with no members, so it behaves exactly like Activity.
 */
package com.selvalin.junhaisdk.oauth;

import android.app.Activity;

public class JHUserManager extends Activity {

}
