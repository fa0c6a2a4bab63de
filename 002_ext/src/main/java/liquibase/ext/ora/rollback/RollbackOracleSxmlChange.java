/*
 * Builds the single rollback statement of an SXML change. It takes the object's name, type and
 * owner from the wrapped change's own first statement, fills the rest from the change, and then
 * replaces the source with this rollback's own.
 */
package liquibase.ext.ora.rollback;

import liquibase.database.Database;
import liquibase.ext.ora.abstractsxmlobject.AbstractCommonSxmlChange;
import liquibase.ext.ora.abstractsxmlobject.AbstractCommonSxmlStatement;
import liquibase.statement.SqlStatement;

/**
 * The rollback of an SXML change: runs the definition that the object had before the change, or,
 * with none, drops the object that the change's statement names.
 */
public class RollbackOracleSxmlChange extends AbstractRollbackOracleChange<AbstractCommonSxmlChange> {

  public RollbackOracleSxmlChange(AbstractCommonSxmlChange change) {
    super(change);
  }

  @Override
  public SqlStatement[] generateStatements(Database database) {
    // Asks the wrapped change to build its statements just to learn which object they target. A
    // first statement of any other type fails this cast with a ClassCastException.
    AbstractCommonSxmlStatement target = (AbstractCommonSxmlStatement) change.generateStatements(database)[0];
    RollbackOracleSxmlStatement statement = change.fill(new RollbackOracleSxmlStatement(),
        target.getObjectName(), target.getObjectType(), target.getObjectOwner());
    // Replaces the change's source that fill copied. A null source means the generator drops the
    // object.
    statement.setSource(source);
    return new SqlStatement[] { statement };
  }

  @Override
  public String getConfirmationMessage() {
    // The message names the changeset id, because this class keeps no object name of its own.
    return "Rolled back SXML change " + change.getId();
  }
}
