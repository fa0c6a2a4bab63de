/*
 * Base for rollback changes. It wraps the change being undone and starts with that change's
 * source; setSource can replace it before the statements are generated.
 */
package liquibase.ext.ora.rollback;

import liquibase.change.AbstractChange;
import liquibase.ext.ora.oraclechange.AbstractOracleChange;

/**
 * The rollback of an Oracle change: runs the source that the object had before the change (the
 * change's source, as OracleDatabaseV2 set it from the action log), or, with none, drops the object.
 */
public abstract class AbstractRollbackOracleChange<C extends AbstractOracleChange> extends AbstractChange {

  protected final C change;
  protected String source;

  protected AbstractRollbackOracleChange(C change) {
    this.change = change;
    // The source is copied at construction, so later changes to the wrapped change's source are
    // not seen here.
    this.source = change.getSource();
  }

  public void setSource(String source) {
    this.source = source;
  }
}
