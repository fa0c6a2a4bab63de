/*
 * Holds the source instance name in a public field that is read and written directly.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * The database a clone is made from.
 */
public class CloneDatabaseAttributes
{
  public String m_sourceInstanceName;
}
