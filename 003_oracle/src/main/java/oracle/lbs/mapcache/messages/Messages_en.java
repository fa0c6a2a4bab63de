/*
 * Declares nothing, so it behaves exactly like its superclass Messages.
 */
package oracle.lbs.mapcache.messages;

public class Messages_en extends Messages
{
}
