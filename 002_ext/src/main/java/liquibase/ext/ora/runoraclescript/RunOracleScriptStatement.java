package liquibase.ext.ora.runoraclescript;

import liquibase.ext.ora.abstractplsqlobject.AbstractCommonPlSqlStatement;

/** Runs a script, given as text (source type STRING), through the script runner. */
public class RunOracleScriptStatement extends AbstractCommonPlSqlStatement {
}
