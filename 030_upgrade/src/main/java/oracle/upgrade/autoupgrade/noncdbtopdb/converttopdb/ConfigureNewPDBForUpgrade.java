/*
 * Opens the target PDB in upgrade mode as a drain step. action asks the database for the PDB
 * status and returns early if it is already open, without changing its mode. Otherwise it runs the
 * open-upgrade statement against that container. Any SQLException is logged and rethrown as
 * UPG3000, and executeStep only delegates to action.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.sql.SQLException;

import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;

/**
 * Class for opening the new PDB in mode UPGRADE.
 *
 */

public class ConfigureNewPDBForUpgrade extends AbstractNonCDBToPDB
    implements
      DrainStep {
  /**
   * Predefined pdb name.
   */
  private final String conName;

  /**
   * Constructor.
   * 
   * @param properties
   *          to be used.
   */
  public ConfigureNewPDBForUpgrade(final NonCDBToPDBProperties properties) {
    super(properties);
    // The name is copied once here, so later changes to the properties do not reach this step.
    this.conName = properties.getTargetPdbName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void action() throws AutoUpgException {

    this.upgLogger.info(this.lang.entxt("CNPU_M1", this.conName));

    try {
      if (getDatabase(true).getDbStatus(this.conName).isOpen()) {
        // already open, nothing to do
        return;
      }
      getExecuteSql(true).quickSQL(this.conName,
          "alter pluggable database open upgrade;", false);
    } catch (SQLException e) {
      // The error is logged with its stack trace before being wrapped, so the cause is still in
      // the log.
      this.upgLogger.error(e.getMessage(), e);
      throw new UPG3000(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void executeStep() throws AutoUpgException {
    action();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMessage() {
    return this.lang.txt("CNPU_M2");
  }

}
