package liquibase.ext.ora.abstractsxmlobject;

import liquibase.ext.ora.oraclestatement.AbstractOracleStatement;

/**
 * A statement that brings an object to the definition that an SXML document describes.
 */
public abstract class AbstractCommonSxmlStatement extends AbstractOracleStatement {
}
