/*
 * The constructor builds a 256-entry table from keyValue and two fixed byte tables; every later
 * method only reads it. createKey fills a key with the low bytes of randomly chosen entries.
 * encodeKey maps each key byte through the table at its complemented index and swaps bit groups of
 * the result. The hash-key variants instead XOR table entries chosen by hash bytes with the key.
 * Equal keyValues give equal tables, so encodings agree only between instances built with the same
 * keyValue.
 */
package com.jalrarix.mk.crypto;

import java.security.SecureRandom;

public class RandomKeyCreator implements KeyCreator {

  /**
   * Shared by all instances; only createKey draws from it, so the encodeKey results stay
   * deterministic.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  /**
   * Each entry carries all 32 bits of keyValue, but every reader uses only its low byte.
   */
  private int[] table;

  private final static int[] permutationA = { 147, 128, 135, 207, 53, 118,
      179, 89, 20, 215, 158, 142, 206, 96, 38, 249, 226, 45, 115, 176, 109,
      246, 231, 211, 131, 110, 113, 148, 74, 163, 159, 162, 238, 97, 80, 60,
      60, 82, 68, 187, 88, 160, 80, 75, 93, 135, 129, 162, 24, 97, 180,
      217, 239, 185, 62, 63, 83, 24, 33, 242, 190, 169, 50, 157, 165, 237,
      197, 241, 29, 42, 149, 175, 49, 188, 218, 198, 216, 48, 31, 233, 182,
      154, 231, 38, 175, 245, 112, 233, 139, 164, 101, 113, 224, 20, 83,
      106, 5, 162, 68, 10, 243, 44, 146, 48, 128, 184, 94, 118, 97, 59,
      55, 145, 64, 196, 159, 27, 254, 201, 215, 204, 70, 74, 27, 137, 242,
      171, 209, 69, 207, 131, 46, 10, 154, 128, 211, 149, 98, 77, 146,
      206, 178, 221, 101, 158, 194, 149, 197, 109, 110, 25, 182, 177, 219,
      144, 106, 251, 253, 10, 125, 60, 171, 183, 220, 227, 56, 231, 230,
      90, 83, 71, 136, 135, 81, 114, 27, 171, 56, 61, 42, 15, 11, 76, 4,
      196, 138, 38, 105, 240, 53, 182, 51, 116, 76, 167, 244, 193, 155,
      90, 81, 224, 254, 99, 17, 40, 110, 66, 146, 8, 221, 177, 246, 242,
      57, 153, 240, 23, 72, 212, 6, 248, 3, 100, 13, 18, 157, 148, 201,
      132, 86, 62, 151, 220, 247, 59, 39, 207, 5, 219, 108, 194, 186, 77,
      198, 104, 175, 45, 75, 197, 121, 192, 216, 115, 107, 222, 144, 192 };

  /**
   * Read from its end, so table entry i combines permutationA[i] with permutationB[255 - i].
   */
  private final static int[] permutationB = { 215, 177, 48, 231, 220,
      182, 251, 221, 186, 156, 216, 250, 142, 0, 45, 52, 203, 119, 60, 88,
      119, 39, 175, 9, 255, 1, 160, 122, 124, 15, 155, 136, 209, 113, 232,
      180, 80, 250, 104, 154, 157, 180, 228, 230, 207, 248, 25, 9, 243,
      128, 68, 81, 41, 233, 150, 42, 92, 200, 242, 30, 225, 69, 32, 253,
      151, 228, 179, 248, 30, 55, 74, 216, 31, 11, 69, 153, 226, 62, 177,
      122, 166, 187, 175, 99, 252, 251, 233, 144, 18, 202, 105, 32, 157,
      88, 119, 166, 135, 1, 194, 156, 151, 253, 243, 97, 140, 171, 99,
      140, 54, 132, 3, 61, 185, 57, 197, 122, 201, 2, 38, 131, 15, 27,
      250, 35, 48, 43, 108, 71, 6, 62, 62, 27, 66, 224, 91, 1, 50, 17,
      250, 88, 3, 158, 153, 46, 118, 67, 80, 251, 140, 99, 145, 183, 14,
      192, 52, 126, 141, 184, 218, 250, 200, 11, 132, 223, 248, 227, 53,
      78, 186, 246, 255, 210, 46, 18, 109, 180, 148, 34, 20, 158, 124,
      197, 173, 118, 233, 66, 66, 109, 109, 188, 74, 104, 67, 214, 108,
      141, 251, 132, 207, 128, 176, 129, 17, 207, 195, 89, 197, 218, 11,
      47, 144, 88, 7, 14, 209, 60, 80, 45, 75, 244, 154, 2, 84, 210, 167,
      174, 147, 221, 222, 87, 135, 46, 100, 238, 182, 223, 99, 197, 136,
      246, 242, 8, 26, 92, 205, 97, 200, 19, 162, 176, 64, 210, 168, 123,
      62, 5 };

  /**
   * Every instance built with this constructor has the same table.
   */
  public RandomKeyCreator() {
    this(0xdeadbeef);
  }

  public RandomKeyCreator(int keyValue) {
    table = new int[256];

    // Each entry mixes keyValue with both permutations: nibble-swapped when
    // the high bit is set, bit-pair-swapped (with inverted keyValue) otherwise.
    for (int i = 0; i < 256; i++) {
      int bA = permutationA[i] & 0xff;
      int bB = permutationB[255 - i] & 0xff;
      // Bit 7 of the permutationA byte alone picks the branch for both bytes. A nibble swap turns
      // 0xB4 into 0x4B.
      if ((bA & 0x80) != 0) {
        bA = ((bA & 0xf0) >> 4) | (bA & 0xf) << 4;
        bB = ((bB & 0xf0) >> 4) | (bB & 0xf) << 4;
        table[i] = keyValue ^ bA ^ bB;
      } else {
        // Swaps adjacent bit pairs within each nibble, turning 0x36 into 0xC9; both swaps keep
        // results within 8 bits.
        bA = ((bA & 0xcc) >> 2) | (bA & 0x33) << 2;
        bB = ((bB & 0xcc) >> 2) | (bB & 0x33) << 2;
        // The complemented keyValue makes entries from the two branches differ in every keyValue
        // bit.
        table[i] = ~keyValue ^ bA ^ bB;
      }
    }
  }

  public byte[] createKey(int bitLength) {
    // Integer division drops leftover bits: 100 bits gives 12 bytes, fewer than 8 gives an empty
    // key, and a negative bitLength throws NegativeArraySizeException.
    int byteLength = bitLength / 8;
    byte[] key = new byte[byteLength];
    for (int i = 0; i < byteLength; i++) {
      int index = RANDOM.nextInt(256);
      key[i] = (byte) (table[index] & 0xff);
    }
    return key;
  }

  public final byte[] encodeKey(byte[] key) {
    int keyLen = key.length;
    byte[] encodedKey = new byte[keyLen];
    for (int i = 0; i < keyLen; i++) {
      // The complemented byte is the index, so key byte 0x00 reads table[255] and 0xFF reads
      // table[0]; the output has the key's length.
      int index = 0xff - (key[i] & 0xff);
      int b = table[index];
      // Same branch rule as the constructor, but tested on the entry's own bit 7; only its low
      // byte survives.
      if ((b & 0x80) != 0) {
        encodedKey[i] = (byte) (((b & 0xf0) >> 4) | (b & 0xf) << 4);
      } else {
        encodedKey[i] = (byte) (((b & 0xcc) >> 2) | (b & 0x33) << 2);
      }
    }
    return encodedKey;
  }

  public final byte[] encodeKey(byte[] key, byte[] hashKey) {
    int keyLen = key.length;
    int hashKeyLen = hashKey.length;
    // The output length follows hashKey, and key is reused cyclically through j. A 2-byte key with
    // a 5-byte hash key uses key bytes 0,1,0,1,0. An empty key throws
    // ArrayIndexOutOfBoundsException whenever hashKey is nonempty.
    byte[] encodedKey = new byte[hashKeyLen];
    for (int i = 0, j = 0; i < hashKeyLen; i++) {
      int index = 0xff - (hashKey[i] & 0xff);
      int b = table[index];
      encodedKey[i] = (byte) (key[j] ^ (b & 0xff));
      if (++j >= keyLen) {
        j = 0;
      }
    }
    return encodedKey;
  }

  public final byte[] encodeKey(byte[] key, String hashKey) {
    // getBytes uses the platform default charset, so the same string can encode differently on
    // platforms with different defaults.
    return encodeKey(key, hashKey.getBytes());
  }

}
