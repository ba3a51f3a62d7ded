/*
 * Checked exception that pairs its message with an integer error code, read back through
 * getErrorCode.
 */
package com.zalvibex.android.gms.internal;

final class ErrorCodeException extends Exception
{
  private final int errorCode;

  public ErrorCodeException(String message, int errorCode)
  {
    super(message);
    this.errorCode = errorCode;
  }

  public final int getErrorCode()
  {
    return this.errorCode;
  }
}
