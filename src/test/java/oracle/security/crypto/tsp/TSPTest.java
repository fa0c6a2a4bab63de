/*
 * Checks that two object identifiers in TSP print through toString in dotted decimal form.
 */
package oracle.security.crypto.tsp;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TSPTest {

  @Test
  void theIdentifiersComeOutInDottedForm() {
    assertEquals("1.2.840.113549.1.9.16.2.12", TSP.id_aa_signingCertificate.toString());
    assertEquals("1.3.6.1.5.5.7.48.3", TSP.id_ad_timeStamping.toString());
  }
}
