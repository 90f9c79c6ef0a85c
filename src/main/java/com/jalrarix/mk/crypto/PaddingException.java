/*
 * Unchecked exception signalling that data breaks a padding rule.
 */
package com.jalrarix.mk.crypto;

public final class PaddingException extends RuntimeException
{
  public PaddingException()
  {
  }

  public PaddingException(String message)
  {
    super(message);
  }
}
