/*
 * Marks the end of content with a 0x80 byte followed by zeroes, and finds it again as the last
 * nonzero byte.
 */
package com.jalrarix.mk.crypto;

public final class OneAndZeroesPadding implements PaddingScheme {
  public String getName() {
    return "OneAndZeroesPadding";
  }

  public void pad(byte[] in, int inOffset, int length, int blockSize) {
    int padlen = blockSize - length;
    in[inOffset + length] = Byte.MIN_VALUE;
    for (int i = inOffset + length + 1; i < inOffset + length + padlen; i++) {
      in[i] = 0;
    }
  }

  public int unpad(byte[] in, int inOffset, int length) {
    int i = inOffset + length - 1;
    // Walks back over the zero fill. For 5 content bytes in an 8-byte block at offset 0, this
    // stops at index 5, the marker's index.
    while (i > 0 && in[i] == 0) {
      i--;
    }
    return (i < 0) ? 0 : i;
  }
}
