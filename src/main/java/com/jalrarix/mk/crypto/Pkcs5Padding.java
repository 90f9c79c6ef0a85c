/*
 * Sets every pad byte to the pad count, so 5 bytes in an 8-byte block gain three bytes of value 3;
 * unpad reads the last byte to cut them off.
 */
package com.jalrarix.mk.crypto;

public final class Pkcs5Padding implements PaddingScheme {
  public String getName() {
    return "PKCS5Padding";
  }

  public void pad(byte[] in, int inOffset, int length, int blockSize) {
    int padlen = blockSize - length;
    for (int i = inOffset + length; i < inOffset + length + padlen; i++) {
      in[i] = (byte) padlen;
    }
  }

  public int unpad(byte[] in, int inOffset, int length) {
    int padlen = in[inOffset + length - 1] & 0xFF;
    return inOffset + length - padlen;
  }
}
