/*
 * Adapts the Rijndael block routines to BlockCipher under the name AES, with IV handling off, and
 * holds the key object built by RijndaelAlgorithm.makeKey. A key must be set before any block is
 * processed, because the block methods pass the stored key straight through.
 */
package com.jalrarix.mk.crypto;

import java.security.InvalidKeyException;

public final class AesCipher extends BlockCipher {
    private Object key;

    public AesCipher() {
        super(RijndaelAlgorithm.blockSize(), false);
    }

    public AesCipher(byte[] keyBytes) throws InvalidKeyException {
        this();
        this.setKey(keyBytes);
    }

    /**
     * The key is set first, then the padding; setPadding throws PaddingException on null.
     */
    public AesCipher(byte[] keyBytes, PaddingScheme padding) throws InvalidKeyException {
        this();
        this.setKey(keyBytes);
        this.setPadding(padding);
    }

    public String getName() {
        return "AES";
    }

    public void setKey(byte[] keyBytes) throws InvalidKeyException {
        this.key = RijndaelAlgorithm.makeKey(keyBytes);
    }

    protected void decryptBlock(byte[] input, int inOffset, byte[] output, int outOffset) {
        RijndaelAlgorithm.blockDecrypt(input, inOffset, output, outOffset, this.key);
    }

    protected void encryptBlock(byte[] input, int inOffset, byte[] output, int outOffset) {
        RijndaelAlgorithm.blockEncrypt(input, inOffset, output, outOffset, this.key);
    }
}
