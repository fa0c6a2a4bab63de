package liquibase.ext.ora.rollback;

import liquibase.ext.ora.oraclestatement.AbstractOracleStatement;

/** Restores an object's earlier definition, or drops the object when it has none. */
public class RollbackOracleSxmlStatement extends AbstractOracleStatement {
}
