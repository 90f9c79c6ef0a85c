/*
 * Turns a subclass's single-block encryptBlock and decryptBlock into encrypt and decrypt over any
 * length. A buffer carries partial input between calls, so a message can be fed in pieces with
 * finish false and then completed by a call with finish true, which pads or unpads the last block
 * and resets the state. With IV support on, encryption first emits the IV block and decryption
 * takes the first input block as the IV. Each length helper sizes its output from the current
 * buffered state, so it must run before the matching call that changes that state.
 */
package com.jalrarix.mk.crypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;

public abstract class BlockCipher {
    private int blockSize;
    private boolean ivEnabled;
    /**
     * True while the IV block has not yet been written or read for the current message.
     */
    private boolean ivPending;
    private byte[] buffer;
    private int bufferPos;
    private PaddingScheme padding = new NoPadding();

    protected BlockCipher(int blockSize, boolean ivEnabled) {
        this.blockSize = blockSize;
        this.ivEnabled = ivEnabled;
        this.buffer = new byte[2 * blockSize];
        this.reset();
    }

    public final InputStream createInputStream(InputStream stream) {
        return new CryptInputStream(stream, this);
    }

    public final OutputStream createOutputStream(OutputStream stream) {
        return new CryptOutputStream(stream, this);
    }

    protected abstract void decryptBlock(byte[] input, int inOffset, byte[] output, int outOffset);

    public final byte[] decrypt() {
        return this.decrypt(null, 0, 0, true);
    }

    public final byte[] decrypt(byte[] input) {
        return this.decrypt(input, 0, input.length);
    }

    public final byte[] decrypt(byte[] input, int offset, int length) {
        return this.decrypt(input, offset, length, true);
    }

    public final byte[] decrypt(byte[] input, int offset, int length, boolean finish) {
        byte[] output = null;
        int outputLength = this.decryptLength(length, finish);
        if(outputLength > 0) {
            output = new byte[outputLength];
        }

        int written = this.decrypt(input, offset, length, output, 0, finish);
        // Fewer bytes come back than were sized when unpadding removes bytes or when the IV block
        // consumes input without producing output, so the array is trimmed.
        if(written < outputLength) {
            byte[] trimmed = new byte[written];
            System.arraycopy(output, 0, trimmed, 0, written);
            output = trimmed;
        }

        return output;
    }

    public final int decrypt(byte[] input, int offset, int length, byte[] output, int outOffset, boolean finish) {
        int index;
        // the first block of the input carries the IV
        if(this.ivPending) {
            // The IV may arrive across several calls: bytes gather in buffer until a full block is
            // present, and the rest of this input is then processed as data.
            for(index = 0; index < length; ++index) {
                this.buffer[this.bufferPos++] = input[offset + index];
                if(this.bufferPos >= this.blockSize) {
                    this.setIV(this.buffer);
                    offset += index + 1;
                    length -= index + 1;
                    this.bufferPos = 0;
                    this.ivPending = false;
                    break;
                }
            }

            // The input is still short of a full IV block, so nothing is decrypted and the bytes
            // stay buffered.
            if(this.ivPending) {
                return 0;
            }
        }

        int outPos = outOffset;

        int inIndex;
        // A full buffer is decrypted only when another byte arrives, so the last full block is
        // held back until finish for unpadding.
        for(inIndex = 0; inIndex < length; ++inIndex) {
            if(this.bufferPos >= this.blockSize) {
                this.decryptBlock(this.buffer, 0, output, outPos);
                outPos += this.blockSize;
                this.bufferPos = 0;
            }

            this.buffer[this.bufferPos++] = input[offset + inIndex];
        }

        if(finish) {
            if(this.bufferPos >= this.blockSize) {
                this.decryptBlock(this.buffer, 0, output, outPos);
                outPos += this.blockSize;
                this.bufferPos = 0;
                int unpadded = this.getPadding().unpad(output, outOffset, outPos - outOffset);
                outPos = unpadded;
            }

            this.reset();
        }

        return outPos - outOffset;
    }

    public final int decryptLength(int length, boolean finish) {
        // Example with 16-byte blocks and nothing buffered: 32 bytes give 2 blocks, or 1 without
        // finish, while 20 bytes give 1 either way.
        int blocks = (this.bufferPos + length) / this.blockSize;
        // without finish the cipher holds back the last block only when it is a full one
        if(!finish && (this.bufferPos + length) % this.blockSize == 0) {
            --blocks;
        }

        return blocks * this.blockSize;
    }

    public final String decryptToString(byte[] input) {
        byte[] plain = this.decrypt(input, 0, input.length);
        // Uses the platform default charset.
        return new String(plain, 0, plain.length);
    }

    public final byte[] encrypt() {
        return this.encrypt(null, 0, 0, true);
    }

    public final byte[] encrypt(String text) {
        return this.encrypt(text.getBytes());
    }

    public final byte[] encrypt(byte[] input) {
        return this.encrypt(input, 0, input.length);
    }

    public final byte[] encrypt(byte[] input, int offset, int length) {
        return this.encrypt(input, offset, length, true);
    }

    public final byte[] encrypt(byte[] input, int offset, int length, boolean finish) {
        byte[] output = null;
        int outputLength = this.encryptLength(length, finish);
        if(outputLength > 0) {
            output = new byte[outputLength];
        }

        this.encrypt(input, offset, length, output, 0, finish);
        return output;
    }

    public final int encrypt(byte[] input, int offset, int length, byte[] output, int outOffset, boolean finish) {
        int outPos = outOffset;
        int index;
        if(this.ivPending) {
            // The base randomizeIV returns null, so whenever the IV is enabled this copy needs an
            // override that returns a block-sized array.
            System.arraycopy(this.randomizeIV(), 0, output, outPos, this.blockSize);
            outPos += this.blockSize;
            this.ivPending = false;
        }

        for(index = 0; index < length; ++index) {
            this.buffer[this.bufferPos++] = input[offset + index];
            // Unlike decryption, a block is encrypted as soon as it fills.
            if(this.bufferPos >= this.blockSize) {
                this.encryptBlock(this.buffer, 0, output, outPos);
                outPos += this.blockSize;
                this.bufferPos = 0;
            }
        }

        if(finish) {
            // This runs even when buffer is empty, so input that is a whole number of blocks gains
            // one extra block for the padding.
            this.getPadding().pad(this.buffer, 0, this.bufferPos, this.blockSize);
            this.encryptBlock(this.buffer, 0, output, outPos);
            outPos += this.blockSize;
            this.reset();
        }

        return outPos - outOffset;
    }

    protected abstract void encryptBlock(byte[] input, int inOffset, byte[] output, int outOffset);

    public final int encryptLength(int length, boolean finish) {
        // Example with 16-byte blocks: 20 bytes with finish give 1 + 1 = 2 blocks, 32 bytes give
        // 3, and a pending IV adds one more.
        int blocks = (this.bufferPos + length) / this.blockSize;
        if(finish) {
            ++blocks;
        }

        if(this.ivPending) {
            ++blocks;
        }

        return blocks * this.blockSize;
    }

    public String getAlgorithm() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getName());
        // Reports ECB mode in every case; for AesCipher this gives AES/ECB/ followed by the
        // padding name.
        buffer.append("/ECB/");
        buffer.append(this.getPadding().getName());
        return buffer.toString();
    }

    public final int getBlockSize() {
        return this.blockSize;
    }

    public abstract String getName();

    public PaddingScheme getPadding() {
        return this.padding;
    }

    public byte[] randomizeIV() {
        return null;
    }

    /**
     * Discards buffered bytes and re-arms the IV for the next message; the constructor and the
     * finishing encrypt and decrypt calls run it.
     */
    public void reset() {
        this.bufferPos = 0;
        this.ivPending = this.ivEnabled;
    }

    public void setIV(byte[] iv) {
    }

    public abstract void setKey(byte[] key) throws InvalidKeyException;

    public void setPadding(PaddingScheme padding) {
        // A null padding is rejected, so getPadding never returns null.
        if(padding == null) {
            throw new PaddingException("PaddingScheme is null");
        } else {
            this.padding = padding;
        }
    }
}
