/*
 * Base for changes that name a PL/SQL object by name, type and owner. Subclasses build their
 * statements through fill, which copies these three fields, together with the changeset and the
 * source, into the statement. Rollback goes to RollbackOraclePlSqlChange, which fills its own
 * statement through the same method, so both statements name the same object.
 */
package liquibase.ext.ora.abstractplsqlobject;

import liquibase.database.Database;
import liquibase.ext.ora.oraclechange.AbstractOracleChange;
import liquibase.ext.ora.oraclestatement.AbstractOracleStatement;
import liquibase.ext.ora.rollback.RollbackOraclePlSqlChange;
import liquibase.statement.SqlStatement;

/**
 * A change that creates or replaces a PL/SQL object from its source. Its rollback restores the
 * object's source before the change from the action log, or drops the object.
 */
public abstract class AbstractCommonPlSqlChange extends AbstractOracleChange {

  private String objectName;
  private String objectType;
  private String ownerName;

  public String getObjectName() {
    return objectName;
  }

  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  /** The statements of the rollback as far as the change knows it (the database reads the action log). */
  @Override
  public SqlStatement[] generateRollbackStatements(Database database) {
    // A new rollback change is built on every call, and it copies this change's source at the
    // moment it is constructed.
    return new RollbackOraclePlSqlChange(this).generateStatements(database);
  }

  /** Fills in what a statement of this change carries: its changeset, object and source. */
  public <T extends AbstractOracleStatement> T fill(T statement) {
    // Passes the change's own object fields to the inherited fill. A field that was never set
    // reaches the statement as null.
    return fill(statement, objectName, objectType, ownerName);
  }
}
