/*
 * Adds nothing to Messages, so English lookups resolve through Messages' own entries.
 */
package oracle.lbs.webmapserver;

public class Messages_en extends Messages
{
}
