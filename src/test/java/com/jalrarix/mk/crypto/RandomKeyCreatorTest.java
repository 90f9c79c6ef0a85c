/*
 * Checks how many bytes createKey returns and how encodeKey behaves. One form depends on the value
 * given to the constructor, and the other combines a key with a hash key.
 */
package com.jalrarix.mk.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class RandomKeyCreatorTest {
  private static final byte[] KEY = {1, 2, 3, (byte) 0x80, (byte) 0xFF};

  @Test
  public void createsWholeBytesOfKey() {
    // 70 bits give 8 whole bytes, so the 6 leftover bits are dropped.
    assertEquals(8, new RandomKeyCreator().createKey(70).length);
  }

  @Test
  public void encodingDependsOnTheKeyValue() {
    assertArrayEquals(new RandomKeyCreator(5).encodeKey(KEY), new RandomKeyCreator(5).encodeKey(KEY));
    assertFalse(Arrays.equals(new RandomKeyCreator(5).encodeKey(KEY), new RandomKeyCreator(6).encodeKey(KEY)));
  }

  @Test
  public void hashKeyLongerThanKeyReusesTheKeyFromItsStart() {
    KeyCreator creator = new RandomKeyCreator();
    byte[] other = {9, 8, 7, 6, 5};
    String hashKey = "a hash key longer than the key";
    byte[] first = creator.encodeKey(KEY, hashKey.getBytes());
    byte[] second = creator.encodeKey(other, hashKey.getBytes());

    assertEquals(hashKey.length(), first.length);
    for (int i = 0; i < first.length; i++) {
      // Under one hash key, the XOR of two outputs equals the XOR of the keys. The key is
      // therefore repeated from its start: i = 5 uses KEY[0] again.
      assertEquals((byte) (KEY[i % 5] ^ other[i % 5]), (byte) (first[i] ^ second[i]));
    }
    // The String form gives the same result as the byte form for this ASCII hash key.
    assertArrayEquals(first, creator.encodeKey(KEY, hashKey));
  }
}
