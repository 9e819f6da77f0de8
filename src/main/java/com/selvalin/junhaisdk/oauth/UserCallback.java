package com.selvalin.junhaisdk.oauth;

import org.json.JSONObject;

/**
 * Base callback for the asynchronous user requests; other callbacks extend it.
 */
public interface UserCallback {

  /**
   * @param exception null on success, otherwise the error
   * @param result the response data
   */
  void done(UserException exception, JSONObject result);

}
