package oracle.upgrade.autoupgrade.dbupgrade;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1412;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 The {@code DbUpgCallList} class gathers all the containers that must be
 upgraded or compiled and creates a list that can be called in a thread pool.
 */

public final class DbUpgCallList extends BackBone {

  private final Language lang = Language.getInstance();
  private final boolean isRu;
  private final DatapatchRu datapatchRu;
  private final Database database;
  private final UpgradeConfig upgCfg;
  private final UpgLogger logger;
  private final DbUpgOpen dbUpgOpen;
  private final DbUpgThreads dbUpgThreads;
  private final boolean isFirstExecution;

  /**
   Creates the object that creates a list for upgrading pdbs or Dbs or
   containers

   @param database database object
   @param upgCfg Upgrade configuration
   @param logger Logger for logging
   @param jobId Job id used for jobs
   @param  isFirstExecution whether this is the first execution
   @param dbUpgOpen class used to open the containers
   @param dbUpgThreads class used for Upg threads
   */
  public DbUpgCallList(Database database,
                       UpgradeConfig upgCfg,
                       UpgLogger logger, int jobId,
                       boolean isFirstExecution,
                       DbUpgOpen dbUpgOpen,
                       DbUpgThreads dbUpgThreads) {
    setJobId(jobId);
    this.database = database;
    this.upgCfg = upgCfg;
    this.logger = logger;
    this.dbUpgOpen = dbUpgOpen;
    this.dbUpgThreads = dbUpgThreads;
    this.isFirstExecution = isFirstExecution;
    this.isRu = upgCfg.isRunRu();
    // Must follow setJobId above, because getJob() supplies the stage that DatapatchRu is built
    // with.
    this.datapatchRu = new DatapatchRu(upgCfg,logger,getJob().getStage());
  }

  /**
   Creates the list of callable objects but
   only for upgrading all PDBs for the specific upgrade level.
   <p>
   @param upgradeLevel What level you want to create the callable list for
   @param dbUpgUtils Utility class
   @return list of container upgrade threads
   */
  public List<Callable<Integer>> createPdbUpgradeList(UpgradeLevel upgradeLevel, DbUpgUtils dbUpgUtils) throws AutoUpgException {

    String msgloc        = "";
    String msgerr        = "";

    //Progress Variables
    boolean isException  = false;

    this.logger.info(lang.entxt("START"));

    List<Callable<Integer>> pdbUpgTasks = new ArrayList<>();
    // A PDB list cached under dupg_pdb_list replaces the configured list entirely. The configured
    // list is used only when nothing is cached.
    Optional<List<String>> distributedUpgList = getFromCache(ContextValues.dupg_pdb_list);
    List<String> pdbList = distributedUpgList.orElseGet(() -> this.upgCfg.getPdbNamesList(Stage.DBUPGRADE));

    for (String pdbName : pdbList) {
      logger.info(lang.entxt("DUCL_M1", pdbName));
      try {
        // Any other level, such as ZERO_ROOT, reaches default and throws. Tasks already collected
        // for earlier PDBs are then dropped with the list.
        switch (upgradeLevel) {
          case ONE_PDBS_AND_APPROOT:
            processPdbsLevel1(pdbName, pdbUpgTasks, upgradeLevel, dbUpgUtils);
            break;
          case TWO_APPROOT_CLONES:
          case THREE_COMPILE_APPROOT_CLONES:
            processPdbsLevel2And3(pdbName, pdbUpgTasks, upgradeLevel, dbUpgUtils);
            break;
          case FOUR_APP_PDBS:
            processPdbsLevel4(pdbName, pdbUpgTasks, upgradeLevel, dbUpgUtils);
            break;
          default:
            isException = true;
            msgloc = lang.txt("INVALID_VALUE", upgCfg.getDbName(), upgradeLevel.name());
            String errorMessage = new UPG1412().getError() + "#" + msgloc;
            logger.errorBoth("INVALID_VALUE", upgCfg.getDbName(), upgradeLevel.name());
            throw new AutoUpgException(errorMessage);
        }

      } catch (SQLException e) {
        // isException is set only here and in default. It makes the finally block record a
        // manual-action progress error.
        isException = true;
        msgloc = lang.txt("DBAPP_QUERY_FAILED", pdbName);
        String errorMessage = new UPG1412().getError() + "#" + msgloc;
        logger.errorBoth(e, "DBAPP_QUERY_FAILED", pdbName);
        //if there is no message will use the stack trace for details
        if (e.getMessage() != null && ! "".equals(e.getMessage())) {
          msgerr = e.getMessage();
        } else {
          msgerr = Arrays.toString(e.getStackTrace());
        }
        errorMessage += " " + msgerr;
        throw new AutoUpgException(errorMessage);
      } catch (AutoUpgException upgException) {
        // Rethrown unchanged so it is not wrapped again. isException stays false on this path, so
        // the finally block adds no second progress error. openAppRoot records its own before
        // throwing.
        throw upgException;
      } finally {
        if (isException) {
          updateProgressStatusError(msgloc, lang.txt("NONE"), lang.txt("MANUAL"),
              lang.txt("NONE"), true, msgerr);
        }
        // Runs on every loop pass, so STOP is logged once per PDB, and also when a pass throws.
        logger.info(lang.entxt("STOP"));

      }
    }

    return pdbUpgTasks;
  }

  /**
   Test if you have already upgraded the PDB

   @param pdbName   Pdb name
   @param dbUpgUtils utility
   @return true if already processed
   */

  private boolean isPdbUpgraded(String pdbName, DbUpgUtils dbUpgUtils) {

    // The success key is built from the PDB name, the database name and the datapatch prefix. A
    // result stored under another prefix is not found here.
    Optional<String> key = getJobContext(dbUpgUtils.getSuccessFailureName(pdbName,upgCfg.getDbName(), datapatchRu.getPrefix()));
    // Only a stored value of exactly "0" counts as done. A missing key or any other value means
    // the PDB is queued again.
    if (key.isPresent() && key.get().equals(Integer.toString(0))) {
      // The message differs for a release-update run and a full upgrade. Both mean the PDB is
      // skipped.
      String msg1= isRu ? "PDB_ALREADY_PATCHED"   :   "PDB_ALREADY_UPGRADED";
      logger.info(lang.entxt(msg1, pdbName),
          lang.txt(msg1, pdbName));
      return true;
    } else {
      return false;
    }
  }

  /**
   Processes the PDBS for level 1

   @param pdb  name
   @param ducl the list of containers to process
   @param upgradeLevel level that you are upgrading
   @param dbUpgUtils utility
   @throws SQLException on an error
   */
  private void processPdbsLevel1(String pdb,
                                 List<Callable<Integer>> ducl,
                                 UpgradeLevel upgradeLevel,
                                 DbUpgUtils dbUpgUtils
                                 ) throws SQLException {

    String msgeng;

    //Add a job to the list if there is no successful PDB patch
      //for pdbs we will upgrade only level 1 ones
    if (!isPdbUpgraded(pdb, dbUpgUtils)) {
      // A query failure here propagates as SQLException, and the caller turns it into
      // AutoUpgException.
      if (database.isLevel1(pdb)) {
        //Add a job to the list for processing
        msgeng = lang.entxt("UPGRADE_LEVEL_ADDED", upgradeLevel.name(), pdb);
        logger.info(msgeng);
        ducl.add(new PdbThreads(dbUpgThreads, pdb, upgCfg, logger, upgradeLevel));
      } else {
        msgeng = lang.entxt("UPGRADE_LEVEL_SKIPPED", upgradeLevel.name(), pdb);
        logger.info(msgeng);
      }
    } else {
      msgeng = lang.entxt("UPGRADE_LEVEL_SKIPPED", upgradeLevel.name(), pdb);
      logger.info(msgeng);
    }
  }


  /**
   Processes the PDBS for level 2 or 3

   @param pdb  name
   @param ducl the list of containers to process
   @param upgradeLevel level that you are upgrading
   @param dbUpgUtils utility
   @throws AutoUpgException if error occurs
   @throws SQLException on an error
   */
  private void processPdbsLevel2And3(String pdb,
                                 List<Callable<Integer>> ducl,
                                 UpgradeLevel upgradeLevel,
                                 DbUpgUtils dbUpgUtils) throws AutoUpgException,SQLException{

    String msgeng;
    // The application root is opened before its clone list is read. A failed check throws
    // AutoUpgException after the progress error is recorded.
    dbUpgOpen.openAppRoot(database,pdb, upgradeLevel);

    // Holds a comma-separated list of clone PDB names, or null when this container has none. In
    // that case the container itself is skipped.
    String AppRootClonePdbs = database.isLevel2or3(pdb);
    //comma separated list of the pdbs to process for this container
    if (AppRootClonePdbs != null) {
      // Names are not trimmed. For example, "P1,,P2" yields tasks for P1 and P2, and the empty
      // entry is dropped below.
      String[] pdbNames = AppRootClonePdbs.split(",");
      for(String pdbName : pdbNames){

        if(pdbName != null && !"".equals(pdbName) ) {
          //Add a job to the list if there is no successful PDB patch
          if (!isPdbUpgraded(pdbName, dbUpgUtils)) {
             //Add a job to the list for processing
            msgeng = lang.entxt("UPGRADE_LEVEL_ADDED", upgradeLevel.name(), pdbName);
            logger.info(msgeng);
            // The task is for the clone named in the list, not for the root passed in as pdb.
            ducl.add(new PdbThreads(dbUpgThreads, pdbName, upgCfg, logger, upgradeLevel));
          } else {
            msgeng = lang.entxt("UPGRADE_LEVEL_SKIPPED", upgradeLevel.name(), pdbName);
            logger.info(msgeng);
          }
        }
      }
    } else {
      msgeng = lang.entxt("UPGRADE_LEVEL_SKIPPED", upgradeLevel.name(), pdb);
      logger.info(msgeng);
    }
  }

  /**
   Processes the PDBS for level 4

   @param pdb  name
   @param ducl the list of containers to process
   @param upgradeLevel level that you are upgrading
   @param dbUpgUtils utility
   @throws SQLException on an error
   */
  private void processPdbsLevel4(String pdb,
                             List<Callable<Integer>> ducl,
                             UpgradeLevel upgradeLevel,
                             DbUpgUtils dbUpgUtils) throws SQLException{

    String msgeng;

    if (!isPdbUpgraded(pdb,dbUpgUtils)) {
      // Only PDBs that pass the level-4 check are queued. Already-upgraded ones are skipped first,
      // without querying.
      if (database.isLevel4(pdb)) {
        msgeng = lang.entxt("UPGRADE_LEVEL_ADDED", upgradeLevel.name(), pdb);
        logger.info(msgeng);
        ducl.add(new PdbThreads(dbUpgThreads, pdb, upgCfg, logger, upgradeLevel));
      } else {
        msgeng =  lang.entxt("UPGRADE_LEVEL_SKIPPED", upgradeLevel.name(), pdb);
        logger.info(msgeng);
      }
    } else {
      msgeng = lang.entxt("UPGRADE_LEVEL_SKIPPED", upgradeLevel.name(), pdb);
      logger.info(msgeng);
    }
  }
}
