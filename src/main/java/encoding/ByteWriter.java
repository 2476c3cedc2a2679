/*
 * Byte buffer of fixed length with a write position that starts at zero.
 */
package encoding;

public final class ByteWriter {

  public final byte[] data;
  public int pos;

  public ByteWriter(int length) {
    this.data = new byte[length];
    this.pos = 0;
  }
}
