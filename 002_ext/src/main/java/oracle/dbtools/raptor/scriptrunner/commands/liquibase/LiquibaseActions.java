/*
 * Gives the script runner's Liquibase code the SqlclConfig of the current run. It reads the scoped
 * sqlcl.config value, which falls back to the shared default object when no scope sets one.
 */
package oracle.dbtools.raptor.scriptrunner.commands.liquibase;

import liquibase.configuration.SqlclConfig;
import liquibase.configuration.SqlclConfigWrapper;

/**
 * The Liquibase command of the script runner: its settings and console for the current run.
 */
public class LiquibaseActions {

  /** The settings of the current Liquibase run (Liquibase's scope value "sqlcl.config"). */
  public static SqlclConfig getConfig() {
    return SqlclConfigWrapper.SQLCL_CONFIG.getCurrentValue();
  }
}
