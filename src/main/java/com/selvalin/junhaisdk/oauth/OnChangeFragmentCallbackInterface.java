/*
 * Lets a fragment ask its host to switch pages, passing an operator code, a title and parameters.
 */
package com.selvalin.junhaisdk.oauth;

import java.util.HashMap;

public interface OnChangeFragmentCallbackInterface {

    public void onChangeFragment(int operator, String fragmentTitle, HashMap<String, Object> fragmentParams);

}
