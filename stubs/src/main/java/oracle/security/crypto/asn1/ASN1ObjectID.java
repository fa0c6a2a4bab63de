/*
 * Stand-in for the maker's ASN.1 toolkit class (not available here): an object identifier built
 * from its arcs, shown in dotted form.
 */
package oracle.security.crypto.asn1;

import java.util.Arrays;

public class ASN1ObjectID {
  private final int[] arcs;

  /** The identifier of the given arcs followed by more. */
  public ASN1ObjectID(int[] prefix, int... more) {
    arcs = Arrays.copyOf(prefix, prefix.length + more.length);
    System.arraycopy(more, 0, arcs, prefix.length, more.length);
  }

  /** An identifier below another one. */
  public ASN1ObjectID(ASN1ObjectID parent, int... more) {
    this(parent.arcs, more);
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (int arc : arcs)
      sb.append(sb.length() == 0 ? "" : ".").append(arc);
    return sb.toString();
  }
}
