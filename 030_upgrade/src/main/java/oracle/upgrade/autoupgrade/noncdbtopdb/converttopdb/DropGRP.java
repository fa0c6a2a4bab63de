package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.rollback.Grp;

/**
 * Class for dropping a GRP after the upgrade from NONCDB to PDB. It only is
 * executed if the job asked for restoration and the GRP is not flagged to be
 * dropped after the upgrade.
 *
 */
public class DropGRP extends AbstractNonCDBToPDB {
  /**
   * @param nonCDBToPDBProperties properties to be used.
   */
  public DropGRP(final NonCDBToPDBProperties nonCDBToPDBProperties) {
    super(nonCDBToPDBProperties);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void action() throws AutoUpgException {

    // Runs only when restoration is on and the GRP is not flagged to be dropped after the upgrade.
    // Otherwise it returns with no message.
    if (!this.upgcfg.isRestoration() || this.upgcfg.isDropGRPAfterUpgrade()) {
      return;
    }

    this.updateMessageAndDetails(this.lang.txt("STARTING_DROP_OF_GRP_MSG"),
        this.lang.txt("STARTING_DROP_OF_GRP"));
    this.upgLogger.info(this.lang.entxt("STARTING_DROP_OF_GRP"));

    Grp grp = new Grp(this.upgcfg, this.upgLogger,
        this.getNonCDBToPDBProperties().getJobId(), false);
    // The GRP is dropped by the job's database name.
    grp.dropGRP(this.upgcfg.getDbName());

    this.updateMessage(this.lang.txt("END_DROP_OF_GRP"));
    this.upgLogger.info(this.lang.entxt("END_DROP_OF_GRP"));
  }
}
