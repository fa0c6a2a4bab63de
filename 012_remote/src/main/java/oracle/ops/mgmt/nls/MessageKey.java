package oracle.ops.mgmt.nls;

/**
 * A message id of a facility, as the id enums (NKMsgID, CrJaMsgID, PrCzMsgID ...) implement it.
 * The facility's bundle class is <package of the id class>.<facility>Msg, and its rows are keyed
 * by getID().
 */
public interface MessageKey
{
   /** The row key of this message in its facility's bundle, e.g. "1001". */
   String getID();

   /** The facility whose bundle holds this message, e.g. "NK". */
   String getFacility();
}
