package com.selvalin.junhaisdk.oauth;

/**
 * UserException includes various exceptions that may happen during User's life cycle.
 */
public class UserException extends Exception {
  /**
   * Fixed serial version so serialized instances stay compatible.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a {@code UserException} with the specified detail message.
   *
   * @param message The detail message.
   */
  public UserException(String message) {
    // The message is the only data carried; there is no error code.
    super(message);
  }
}
