/*
 * A growable list of ints. idx marks the last used slot, and capacity grows in steps of 256.
 */
package oracle.sdovis.util;

public class ElemList {
  int idx = -1;
  int[] buf = null;

  public ElemList() {
    buf = new int[256];
  }

  public ElemList(int initSize) {
    if (initSize < 0) {
      throw new IllegalArgumentException("Invalid initSize.");
    }
    buf = new int[initSize];
  }

  public void clear() {
    idx = -1;
  }

  public int size() {
    return buf == null ? 0 : idx + 1;
  }

  public void add(int v) {
    int[] tmp;
    idx++;
    // A full buffer is copied into one 256 slots longer, so a list built with size 0 still accepts
    // adds.
    if (idx >= buf.length) {
      tmp = new int[buf.length + 256];
      System.arraycopy(buf, 0, tmp, 0, buf.length);
      buf = tmp;
    }
    buf[idx] = v;
  }

  public int get(int i) {
    return buf[i];
  }

  public void trim() {
    int[] tmp;
    if (buf.length > size()) {
      tmp = new int[size()];
      System.arraycopy(buf, 0, tmp, 0, size());
      buf = tmp;
    }

  }

  /**
   * Returns the internal buffer, which may be longer than size() unless trim() was called first.
   */
  public int[] getElems() {
    return buf;
  }
}
