/* Stand-in for the maker's ASN.1 toolkit helpers (not available here): the well-known roots. */
package oracle.security.crypto.asn1;

public class ASN1Utils {
  /** pkcs: iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1). */
  public static final ASN1ObjectID pkcsID = new ASN1ObjectID(new int[] {1, 2, 840, 113549, 1});
}
