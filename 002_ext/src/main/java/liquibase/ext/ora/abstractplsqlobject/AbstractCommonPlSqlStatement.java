package liquibase.ext.ora.abstractplsqlobject;

import liquibase.ext.ora.oraclestatement.AbstractOracleStatement;

/**
 * A statement that creates or replaces a PL/SQL object (a view, procedure, package ...) from its
 * source.
 */
public abstract class AbstractCommonPlSqlStatement extends AbstractOracleStatement {
}
