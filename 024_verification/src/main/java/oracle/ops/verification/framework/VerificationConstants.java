/*
 * Shared constants, read once when the interface is initialized; classes implement the interface
 * to use LSEP, FSEP and the bundle without qualification, as ResultSet does with LSEP.
 */
package oracle.ops.verification.framework;

import oracle.ops.mgmt.nls.MessageBundle;

/** Constants shared by the verification framework. */
public interface VerificationConstants
{
  String LSEP = System.getProperty("line.separator");
  String FSEP = System.getProperty("file.separator");
  /** The messages of the verification framework (facility Prvh). */
  MessageBundle s_vhMsgBundle = MessageBundle.getMessageBundle("Prvh");
}
