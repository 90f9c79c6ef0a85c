/*
 * Pads a block's tail in place and reports where its content ends.
 */
package com.jalrarix.mk.crypto;

public interface PaddingScheme {

  String getName();

  void pad(byte[] in, int inOffset, int length, int blockSize);

  int unpad(byte[] in, int inOffset, int length);
}
