package liquibase.ext.ora.rollback;

import liquibase.ext.ora.oraclestatement.AbstractOracleStatement;

/** Restores a PL/SQL object's earlier source, or drops the object when it has none. */
public class RollbackOraclePlSqlStatement extends AbstractOracleStatement {
}
