package com.jalrarix.mk.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts written bytes through a BlockCipher. Output is written only when the cipher returns a
 * non-null array.
 */
final class CryptOutputStream extends FilterOutputStream {
  private BlockCipher cipher;

  private byte[] singleByte;

  CryptOutputStream(OutputStream out, BlockCipher cipher) {
    super(out);
    this.cipher = cipher;
    singleByte = new byte[1];
  }

  public void close() throws IOException {
    // Flushes what the cipher still holds before the wrapped stream is closed, which it is even
    // when the flush fails.
    try {
      byte[] b = cipher.encrypt();
      if (b != null) {
        out.write(b);
      }
    } finally {
      out.close();
    }
  }

  public void write(int b) throws IOException {
    singleByte[0] = (byte) (b & 0xFF);
    byte[] b2 = cipher.encrypt(singleByte, 0, 1, false);
    if (b2 != null) {
      out.write(b2);
    }
  }

  public void write(byte[] b, int offset, int len) throws IOException {
    byte[] b2 = cipher.encrypt(b, offset, len, false);
    if (b2 != null) {
      out.write(b2);
    }
  }
}
