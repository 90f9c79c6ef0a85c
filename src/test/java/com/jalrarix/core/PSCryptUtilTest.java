/*
 * Checks that PSCryptUtil round trips text only under the same key and emits standard Base64. Also
 * checks the library's Base64 against the JDK's for every length remainder.
 */
package com.jalrarix.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jalrarix.mk.crypto.Base64;

import org.junit.Test;

public class PSCryptUtilTest {

    @Test
    public void encryptsToBase64AndBackWithTheSameKeyOnly() throws Exception {
        String text = "select * from accounts where id = 42";
        String encrypted = new PSCryptUtil(PSCryptKeys.SQL_AUTHEN_KEY).encrypt(text);

        assertNotEquals(text, encrypted);
        // Both decoders must accept the ciphertext and agree byte for byte, so it is standard
        // Base64.
        assertArrayEquals(java.util.Base64.getDecoder().decode(encrypted), Base64.decode(encrypted));
        assertEquals(text, new PSCryptUtil(PSCryptKeys.SQL_AUTHEN_KEY).decrypt(encrypted));
        String other;
        // A wrong key may either throw or return other text. Either way the text must not come
        // back; null never equals it.
        try {
            other = new PSCryptUtil(PSCryptKeys.CORE_ACCOUNT_KEY).decrypt(encrypted);
        } catch (Exception wrongKey) {
            other = null;
        }
        assertNotEquals(text, other);
    }

    @Test
    public void base64AgreesWithTheJdkForEveryRemainderAndHighBytes() {
        // Lengths 0 to 9 cover the empty array and each remainder mod 3 several times, so every
        // padding case is tested.
        for (int length = 0; length <= 9; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // 0xF0 - i*37 gives 0xF0, 0xCB, 0xA6 and 0x81 for i 0 to 3. These bytes are at or
                // above 0x80, which catches sign-extension faults.
                data[i] = (byte) (0xF0 - i * 37);
            }
            String expected = java.util.Base64.getEncoder().encodeToString(data);

            assertEquals(expected, Base64.encode(data));
            assertArrayEquals(data, Base64.decode(expected));
        }
    }
}
