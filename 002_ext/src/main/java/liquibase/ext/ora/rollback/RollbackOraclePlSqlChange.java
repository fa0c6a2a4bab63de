/*
 * Builds the single rollback statement of a PL/SQL change. It first fills the statement from the
 * wrapped change and then replaces the source with this rollback's own.
 */
package liquibase.ext.ora.rollback;

import liquibase.database.Database;
import liquibase.ext.ora.abstractplsqlobject.AbstractCommonPlSqlChange;
import liquibase.statement.SqlStatement;

/**
 * The rollback of a PL/SQL change: runs the source that the object had before the change, or,
 * with no source, drops the object.
 */
public class RollbackOraclePlSqlChange extends AbstractRollbackOracleChange<AbstractCommonPlSqlChange> {

  public RollbackOraclePlSqlChange(AbstractCommonPlSqlChange change) {
    super(change);
  }

  @Override
  public SqlStatement[] generateStatements(Database database) {
    RollbackOraclePlSqlStatement statement = change.fill(new RollbackOraclePlSqlStatement());
    // This must come after fill, which has just set the change's source. A null here makes the
    // generator emit a DROP of the object.
    statement.setSource(source);
    return new SqlStatement[] { statement };
  }

  @Override
  public String getConfirmationMessage() {
    return "Rolled back " + change.getObjectType() + " " + change.getObjectName();
  }
}
