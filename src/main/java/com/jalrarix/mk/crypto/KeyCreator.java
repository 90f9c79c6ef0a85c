/*
 * Creates keys of a given bit length and encodes them, optionally against a hash key.
 */
package com.jalrarix.mk.crypto;

public interface KeyCreator {

  byte[] createKey(int bitLength);

  byte[] encodeKey(byte[] key);

  byte[] encodeKey(byte[] key, byte[] hashKey);

  byte[] encodeKey(byte[] key, String hashKey);
}
