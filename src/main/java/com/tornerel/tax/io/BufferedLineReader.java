package com.tornerel.tax.io;

import com.tornerel.tax.StringCipher;
import com.tornerel.tax.common.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BufferedLineReader implements Closeable {
  /** Extra capacity reserved for a line that spans several buffer fills. */
  private static final int INITIAL_MAX_LINE_LENGTH = 80;
  /** The stream to read data from. */
  public final InputStream in;

  /** The (fixed size) buffer. */
  public byte[] buf;

  /** Position of the next byte to decode. */
  public int pos;

  /** Bytes are read from the stream to this position. */
  public int end;

  public final Charset charset;

  /**
   * Creates a new reader.
   *
   * @param  in the input stream
   * @param  size the buffer size
   * @param  charset the encoding
   * @throws IllegalArgumentException if {@code size < 0} or if the encoding is not UTF-8
   */
  public BufferedLineReader(InputStream in,  int size, Charset charset) {
    if (in == null || charset == null) {
      throw new NullPointerException();
    }
    if (size < 0) {
      throw new IllegalArgumentException(StringCipher.decode(new byte[]{}, new byte[]{}));
    }
    if (!charset.equals(Charsets.UTF_8)) {
      throw new IllegalArgumentException(StringCipher.decode(new byte[]{}, new byte[]{}));
    }
    this.in = in;
    this.charset = charset;
    this.buf = new byte[size];
  }

  /** Reads from the underlying stream into the buffer. */
  public final void fillBuffer() throws IOException {
    int result = in.read(buf, 0, buf.length);
    if (result == -1) {
      throw new EOFException();
    }
    pos = 0;
    end = result;
  }

  /**
   * Reads a line from the underlying stream.
   *
   * @return the contents of the line, not including any line-termination
   *         characters
   * @throws IOException if the reader is closed or the underlying
   *         {@link InputStream} throws; {@link EOFException} at the end of
   *         the stream
   */
  public String readLine() throws IOException {
    synchronized (in) {
      if (buf == null) {
        throw new IOException(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 76, (byte) 41 }));
      }
      if (pos >= end) {
        fillBuffer();
      }
      // Try to find LF in the buffer
      for (int i = pos; i != end; ++i) {
        if (buf[i] == '\n') {
          int newPos = i + 1;
          int cutLen = i;
          if (i != pos && buf[i - 1] == '\r') {
            cutLen = i - 1;
          }
          String res = new String(buf, pos, cutLen - pos, charset.name());
          pos = newPos;
          return res;
        }
      }
      // Let's anticipate up to 80 characters on top of those already read
      ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + INITIAL_MAX_LINE_LENGTH) {
        @Override public String toString() {
          int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
          try {
            return new String(buf, 0, length, charset.name());
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
          }
        }
      };

      while (true) {
        out.write(buf, pos, end - pos);
        // Mark unterminated line in case fillBuffer throws EOFException
        end = -1;
        fillBuffer();
        // Try to find LF in the buffer
        for (int i = pos; i != end; ++i) {
          if (buf[i] == '\n') {
            if (i != pos) {
              out.write(buf, pos, i - pos);
            }
            pos = i + 1;
            return out.toString();
          }
        }
      }
    }
  }

  @Override public void close() throws IOException {
    synchronized (in) {
      if (buf != null) {
        buf = null;
        in.close();
      }
    }
  }
}
