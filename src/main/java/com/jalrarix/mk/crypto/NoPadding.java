/*
 * Adds no padding: pad throws PaddingException unless the data already fills the block, and unpad
 * keeps every byte.
 */
package com.jalrarix.mk.crypto;

public final class NoPadding implements PaddingScheme {
  public String getName() {
    return "NoPadding";
  }

  public void pad(byte[] in, int inOffset, int length, int blockSize) {
    if (length != blockSize) {
      throw new PaddingException("length != blockSize");
    }
  }

  public int unpad(byte[] in, int inOffset, int length) {
    return inOffset + length;
  }
}
