/*
 * A plain holder for what one Oracle statement carries. AbstractOracleChange.fill sets the values,
 * and OracleStatementGenerator reads them: it runs the source when there is one, and otherwise
 * builds a DROP from objectType, objectOwner and objectName. No field is checked when it is set;
 * all checks happen in the generator's validate.
 */
package liquibase.ext.ora.oraclestatement;

import liquibase.statement.AbstractSqlStatement;

/**
 * A statement of an Oracle change: the changeset it belongs to (id, author, file), the object it
 * creates or replaces, and its source. A statement that uses the script runner is run, and
 * logged in the action log, by OracleDatabaseV2.
 */
public abstract class AbstractOracleStatement extends AbstractSqlStatement {

  /**
   * id, author and file identify the changeset that the statement belongs to. They are copied from
   * the change's changeset, not taken from the statement itself.
   */
  private String id;
  private String author;
  private String file;
  private String objectName;
  private String objectType;
  /**
   * May stay null, and then the generated DROP names the object without an owner prefix.
   */
  private String objectOwner;
  /**
   * A null source makes the generator produce a DROP. Its validate allows that only for the two
   * rollback statement types.
   */
  private String source;
  /**
   * fill does not set this field. RunOracleScriptChange sets it to "STRING" after fill.
   */
  private String sourceType;
  /**
   * False until it is set. fill always sets it to true.
   */
  private boolean useScriptRunner;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getFile() {
    return file;
  }

  public void setFile(String file) {
    this.file = file;
  }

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

  public String getObjectOwner() {
    return objectOwner;
  }

  public void setObjectOwner(String objectOwner) {
    this.objectOwner = objectOwner;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getSourceType() {
    return sourceType;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
  }

  public boolean useScriptRunner() {
    return useScriptRunner;
  }

  public void setUseScriptRunner(boolean useScriptRunner) {
    this.useScriptRunner = useScriptRunner;
  }
}
