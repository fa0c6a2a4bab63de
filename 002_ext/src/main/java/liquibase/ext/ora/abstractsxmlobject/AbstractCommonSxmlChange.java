/*
 * Base for SXML changes. Unlike the PL/SQL base, it keeps no object name, type or owner, so its
 * rollback takes these from the statements that the subclass generates.
 */
package liquibase.ext.ora.abstractsxmlobject;

import liquibase.database.Database;
import liquibase.ext.ora.oraclechange.AbstractOracleChange;
import liquibase.ext.ora.rollback.RollbackOracleSxmlChange;
import liquibase.statement.SqlStatement;

/**
 * A change that brings an object to the definition in an SXML document (its source). Its
 * statements name the object; its rollback restores the object's definition before the change
 * from the action log, or drops the object.
 */
public abstract class AbstractCommonSxmlChange extends AbstractOracleChange {

  /** The statements of the rollback as far as the change knows it (the database reads the action log). */
  @Override
  public SqlStatement[] generateRollbackStatements(Database database) {
    // RollbackOracleSxmlChange calls this change's generateStatements to find the object, so a
    // subclass must return an AbstractCommonSxmlStatement as the first statement.
    return new RollbackOracleSxmlChange(this).generateStatements(database);
  }
}
