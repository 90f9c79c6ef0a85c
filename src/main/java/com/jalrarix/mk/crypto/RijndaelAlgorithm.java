package com.jalrarix.mk.crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One-block AES (Rijndael with a 16-byte block) on the JDK's own AES. The key object is a pair of
 * ciphers, the first for encryption, the second for decryption.
 */
final class RijndaelAlgorithm {
  private static final int BLOCK_SIZE = 16;

  static int blockSize() {
    return BLOCK_SIZE;
  }

  /**
   * Refuses, with InvalidKeyException, a key that is not 16, 24 or 32 bytes.
   */
  static Object makeKey(byte[] keyBytes) throws InvalidKeyException {
    if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
      throw new InvalidKeyException("AES key must be 16, 24 or 32 bytes, not " + keyBytes.length);
    }
    SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
    Cipher[] ciphers = {newCipher(), newCipher()};
    ciphers[0].init(Cipher.ENCRYPT_MODE, spec);
    ciphers[1].init(Cipher.DECRYPT_MODE, spec);
    return ciphers;
  }

  static void blockEncrypt(byte[] input, int inOffset, byte[] output, int outOffset, Object key) {
    transform(((Cipher[]) key)[0], input, inOffset, output, outOffset);
  }

  static void blockDecrypt(byte[] input, int inOffset, byte[] output, int outOffset, Object key) {
    transform(((Cipher[]) key)[1], input, inOffset, output, outOffset);
  }

  private static Cipher newCipher() {
    try {
      return Cipher.getInstance("AES/ECB/NoPadding");
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("the JDK has no AES/ECB/NoPadding", e);
    }
  }

  private static void transform(Cipher cipher, byte[] input, int inOffset, byte[] output, int outOffset) {
    try {
      cipher.doFinal(input, inOffset, BLOCK_SIZE, output, outOffset);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }
}
