/*
 * Generates the SQL for every AbstractOracleStatement on an Oracle database. Validation runs only
 * when the source is missing: it then requires an object name and type, and it rejects the missing
 * source itself unless the statement is one of the two rollback types. Generation returns the
 * source unchanged, or builds a DROP from the object fields.
 */
package liquibase.ext.ora.oraclestatement;

import liquibase.database.Database;
import liquibase.database.core.OracleDatabase;
import liquibase.exception.ValidationErrors;
import liquibase.ext.ora.rollback.RollbackOraclePlSqlStatement;
import liquibase.ext.ora.rollback.RollbackOracleSxmlStatement;
import liquibase.sql.Sql;
import liquibase.sql.UnparsedSql;
import liquibase.sqlgenerator.SqlGeneratorChain;
import liquibase.sqlgenerator.core.AbstractSqlGenerator;

/**
 * The SQL of an Oracle statement: its source, or, for a rollback without one (the object did not
 * exist before the change), a DROP of its object. Only a rollback may come without a source.
 */
public class OracleStatementGenerator extends AbstractSqlGenerator<AbstractOracleStatement> {

  @Override
  public boolean supports(AbstractOracleStatement statement, Database database) {
    // Any OracleDatabase subclass matches, whatever the statement holds.
    return database instanceof OracleDatabase;
  }

  @Override
  public ValidationErrors validate(AbstractOracleStatement statement, Database database,
      SqlGeneratorChain<AbstractOracleStatement> chain) {
    ValidationErrors errors = new ValidationErrors();
    // A statement that has a source passes without further checks, even when it names no object.
    if (statement.getSource() == null) {
      if (!(statement instanceof RollbackOraclePlSqlStatement || statement instanceof RollbackOracleSxmlStatement)) {
        // Passing null always records source as a missing required field.
        errors.checkRequiredField("source", null);
      }
      errors.checkRequiredField("objectName", statement.getObjectName());
      errors.checkRequiredField("objectType", statement.getObjectType());
    }
    return errors;
  }

  @Override
  public Sql[] generateSql(AbstractOracleStatement statement, Database database,
      SqlGeneratorChain<AbstractOracleStatement> chain) {
    String sql = statement.getSource();
    if (sql == null) {
      // For type PROCEDURE, owner HR and name P1 this gives "DROP PROCEDURE HR.P1". Without an
      // owner it gives "DROP PROCEDURE P1".
      sql = "DROP " + statement.getObjectType() + " "
          + (statement.getObjectOwner() == null ? "" : statement.getObjectOwner() + ".")
          + statement.getObjectName();
    }
    // The whole text goes out as a single unparsed statement, so a source made of several
    // statements is not split here.
    return new Sql[] { new UnparsedSql(sql) };
  }
}
