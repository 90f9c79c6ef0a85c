/*
 * Checks AesCipher against the JDK's AES/ECB/PKCS5Padding byte for byte and round trips it with
 * one-and-zeroes padding. Also checks its streams under split writes and short reads, and its
 * refusal of a 15-byte key and of a partial block with no padding.
 */
package com.jalrarix.mk.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesCipherTest {
    /**
     * 16 ASCII bytes, so these tests use AES-128.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Test
    public void pkcs5MatchesTheJdkAndDecryptsBack() throws Exception {
        Cipher jdk = Cipher.getInstance("AES/ECB/PKCS5Padding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // "exactly 16 bytes" is one full block, so PKCS5 must add a whole extra block. Matching
        // the JDK output checks that case as well as the multi-block text.
        for (String text : new String[] {"a text of more than one block", "exactly 16 bytes"}) {
            AesCipher aes = new AesCipher(KEY, new Pkcs5Padding());
            byte[] encrypted = aes.encrypt(text.getBytes());

            assertArrayEquals(jdk.doFinal(text.getBytes()), encrypted);
            assertEquals(text, aes.decryptToString(encrypted));
        }
        assertEquals("AES/ECB/PKCS5Padding", new AesCipher(KEY, new Pkcs5Padding()).getAlgorithm());
    }

    @Test
    public void oneAndZeroesRoundTripsAString() throws Exception {
        AesCipher aes = new AesCipher(KEY, new OneAndZeroesPadding());
        byte[] encrypted = aes.encrypt("one and zeroes");

        // "one and zeroes" is 14 bytes, and padding fills it to one 16-byte block.
        assertEquals(16, encrypted.length);
        assertEquals("one and zeroes", aes.decryptToString(encrypted));
    }

    @Test
    public void streamsGiveBackTextsLongerThanTheirChunkAlsoFromShortReads() throws Exception {
        // 700 bytes end on a short chunk; 1023 bytes encrypt to two full chunks and a flush.
        for (int length : new int[] {700, 1023}) {
            byte[] text = new byte[length];
            Arrays.fill(text, (byte) 'x');
            // 32 zero bytes take the AES-256 key path.
            AesCipher aes = new AesCipher(new byte[32], new Pkcs5Padding());
            ByteArrayOutputStream sink = new ByteArrayOutputStream();
            try (OutputStream out = aes.createOutputStream(sink)) {
                // Splitting at 300 makes the stream carry partial blocks across write calls.
                out.write(text, 0, 300);
                out.write(text, 300, length - 300);
            }
            InputStream in = aes.createInputStream(new ByteArrayInputStream(sink.toByteArray()));
            // A source that gives at most 100 bytes a read, as pipes and sockets do.
            InputStream shortReads = aes.createInputStream(
                new FilterInputStream(new ByteArrayInputStream(sink.toByteArray())) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Reads of at most 100 bytes make the decrypting stream gather whole
                        // blocks from several partial reads.
                        return super.read(b, off, Math.min(len, 100));
                    }
                });

            assertArrayEquals(text, in.readAllBytes());
            assertArrayEquals(text, shortReads.readAllBytes());
        }
    }

    @Test
    public void refusesBadKeysAndShortBlocksWithoutPadding() throws Exception {
        // 15 bytes is not 16, 24 or 32, so the key is refused before any data is seen.
        assertThrows(InvalidKeyException.class, () -> new AesCipher(new byte[15]));
        AesCipher aes = new AesCipher(new byte[24], new NoPadding());
        // 5 bytes is not a multiple of 16, and NoPadding adds nothing, so encryption fails.
        assertThrows(PaddingException.class, () -> aes.encrypt(new byte[5]));
    }
}
