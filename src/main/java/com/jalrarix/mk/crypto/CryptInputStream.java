/*
 * Decrypts a wrapped stream on the fly. fill reads up to 512 ciphertext bytes into inputBuffer,
 * hands them to the BlockCipher, and keeps the returned plaintext in outputBuffer. The read and
 * skip methods then consume that plaintext between position and limit. When the wrapped stream
 * ends, the cipher's no-argument decrypt is called once for its final bytes, and endOfStream makes
 * every later fill return -1.
 */
package com.jalrarix.mk.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class CryptInputStream extends FilterInputStream {
  private byte[] inputBuffer;

  private byte[] outputBuffer;

  private int position;

  private int limit;

  private BlockCipher cipher;

  private boolean endOfStream;

  CryptInputStream(InputStream in, BlockCipher cipher) {
    super(in);
    inputBuffer = new byte[512];
    this.cipher = cipher;
  }

  public int available() throws IOException {
    return limit - position;
  }

  public void close() throws IOException {
    in.close();
    cipher.reset();
    position = 0;
    limit = 0;
  }

  public boolean markSupported() {
    return false;
  }

  public int read() throws IOException {
    if (position >= limit) {
      int n = 0;
      // A chunk can decrypt to zero bytes, so fill is retried until it yields data or -1.
      while (n == 0) {
        n = fill();
      }
      if (n == -1) {
        return -1;
      }
    }
    return outputBuffer[position++] & 0xFF;
  }

  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if (len <= 0) {
      return 0;
    }
    if (position >= limit) {
      int n = 0;
      while (n == 0) {
        n = fill();
      }
      if (n == -1) {
        return -1;
      }
    }
    // Returns only what is already buffered, so with len 100 and 40 bytes buffered the call
    // returns 40.
    int i = (len < limit - position) ? len : limit - position;
    if (b != null) {
      for (int k = 0; k < i; k++) {
        b[off + k] = outputBuffer[position + k];
      }
    }
    position += i;
    return i;
  }

  public long skip(long n) throws IOException {
    // Never reads past the buffered plaintext: with 40 bytes buffered, n of 100 skips 40.
    int i = limit - position;
    if (n > i) {
      n = i;
    }
    if (n < 0) {
      return 0L;
    }
    position += (int) n;
    return n;
  }

  /**
   * Reads and decrypts the next chunk; returns the number of decrypted bytes
   * available, or -1 at end of stream.
   */
  private int fill() throws IOException {
    if (endOfStream) {
      return -1;
    }
    int i = in.read(inputBuffer);
    if (i == -1) {
      endOfStream = true;
      outputBuffer = cipher.decrypt();
      if (outputBuffer == null) {
        return -1;
      }
      limit = outputBuffer.length;
      position = 0;
      return limit;
    }
    // A short read is not the end of the stream; only -1 above finishes the cipher.
    outputBuffer = cipher.decrypt(inputBuffer, 0, i, false);
    // A null result counts as zero bytes, which makes the read loops call fill again.
    limit = (outputBuffer == null) ? 0 : outputBuffer.length;
    position = 0;
    return limit;
  }
}
