/*
 * Declares time-stamping object identifiers as interface constants, shared by any class that
 * references them.
 */
package oracle.security.crypto.tsp;

import oracle.security.crypto.asn1.ASN1ObjectID;
import oracle.security.crypto.asn1.ASN1Utils;

/**
 * Time-Stamp Protocol interface 
 */
public interface TSP
{
  /**
   * Built by appending four arcs to the ASN1Utils.pkcsID prefix.
   */
  static final ASN1ObjectID id_aa_signingCertificate =
                            new ASN1ObjectID(ASN1Utils.pkcsID, 0x9, 0x10, 
                                             0x2, 0xc);

  /**
   * Built from an explicit seven-arc prefix followed by two more arcs.
   */
  static final ASN1ObjectID id_ad_timeStamping = 
    new ASN1ObjectID(new int[] {1,  3,  6,  1,  5,  5,  7}, 48, 3);

}
