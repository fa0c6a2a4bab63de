/*
 * Base for Oracle changes. It keeps the source text and reads id, author and file from the
 * change's changeset. fill copies all of these, plus a given object name, type and owner, into a
 * statement and marks it for the script runner. The changeset must be attached before the getters
 * or fill are called, because they read it on every call.
 */
package liquibase.ext.ora.oraclechange;

import liquibase.change.AbstractChange;
import liquibase.change.DatabaseChangeProperty;
import liquibase.database.Database;
import liquibase.ext.ora.oraclestatement.AbstractOracleStatement;
import liquibase.serializer.LiquibaseSerializable.SerializationType;

/**
 * A change whose statements OracleDatabaseV2 runs and logs in the action log under the change's
 * changeset (id, author, file). Its rollback comes from that log, so every such change has one.
 */
public abstract class AbstractOracleChange extends AbstractChange {

  private String source;

  /**
   * These values are marked as not being change properties, so values read through from the
   * changeset are not treated as the change's own settings.
   */
  @DatabaseChangeProperty(isChangeProperty = false)
  public String getId() {
    return getChangeSet().getId();
  }

  @DatabaseChangeProperty(isChangeProperty = false)
  public String getAuthor() {
    return getChangeSet().getAuthor();
  }

  @DatabaseChangeProperty(isChangeProperty = false)
  public String getFile() {
    return getChangeSet().getFilePath();
  }

  /**
   * The source is serialized as the element's direct value instead of as an attribute.
   */
  @DatabaseChangeProperty(serializationType = SerializationType.DIRECT_VALUE)
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  @Override
  public boolean supportsRollback(Database database) {
    // Every change of this kind claims rollback support on any database, because its rollback
    // statements are always generated.
    return true;
  }

  /** Fills in what a statement of this change carries: its changeset, the object and the source. */
  public <T extends AbstractOracleStatement> T fill(T statement, String objectName, String objectType,
      String objectOwner) {
    statement.setId(getId());
    statement.setAuthor(getAuthor());
    statement.setFile(getFile());
    statement.setObjectName(objectName);
    statement.setObjectType(objectType);
    statement.setObjectOwner(objectOwner);
    statement.setSource(getSource());
    // Every statement filled here is marked for the script runner. A statement built without fill
    // keeps the flag false.
    statement.setUseScriptRunner(true);
    return statement;
  }
}
