/*
 * The runOracleScript change. It fills one script statement from the change's object fields,
 * changeset and source, marks the source as text, and leaves rollback to the PL/SQL base class.
 */
package liquibase.ext.ora.runoraclescript;

import liquibase.change.ChangeMetaData;
import liquibase.change.DatabaseChange;
import liquibase.database.Database;
import liquibase.ext.ora.abstractplsqlobject.AbstractCommonPlSqlChange;
import liquibase.statement.SqlStatement;

/**
 * The change "runOracleScript": runs the script in its text, which creates or replaces the object
 * named by objectName and objectType, and logs it in the action log.
 */
@DatabaseChange(name = "runOracleScript", description = "Runs a script that creates or replaces an object",
    priority = ChangeMetaData.PRIORITY_DEFAULT)
public class RunOracleScriptChange extends AbstractCommonPlSqlChange {

  @Override
  public SqlStatement[] generateStatements(Database database) {
    RunOracleScriptStatement statement = fill(new RunOracleScriptStatement());
    // fill does not set the source type, so it is set here after the statement has been filled.
    statement.setSourceType("STRING");
    return new SqlStatement[] { statement };
  }

  @Override
  public String getConfirmationMessage() {
    // Built from the change's own fields, so with no objectType set it reads "Script for null …".
    return "Script for " + getObjectType() + " " + getObjectName() + " ran";
  }
}
