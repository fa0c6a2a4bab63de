package oracle.upgrade.autoupgrade.drain;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1712;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.autoupgrade.utils.rollback.RollBackList;
import oracle.upgrade.autoupgrade.utils.rollback.RollbackUtils;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.rac.ClusterwareUtils;
import oracle.upgrade.commons.rac.SpFileUtils;

/**
 * Backs up the server parameter file before the upgrade.
 */
public class BackupSpFile extends BackBone implements DrainStep
{

  private final Language lang = Language.getInstance();

  private final UpgradeConfig uc;
  private final UpgLogger logger;

  public BackupSpFile(UpgradeConfig uc, UpgLogger logger, int jobId)
  {
    setJobId(jobId);
    this.uc = uc;
    this.logger = logger;
  }

  /**
   * Back up the files of an instance on the local node.
   *
   * @param instance Instance to have spfile back up
   * @throws AutoUpgException Possible raised exception
   */
  private void backUpLocalNode(Instance instance) throws AutoUpgException
  {
    logger.info(lang.entxt("START"));
    // Files that do not exist locally are skipped. The list is saved even when it ends up empty.
    List<Path> filesToBackUp = RollbackUtils.getFilesName(instance, uc);
    List<String> filesBackedUp = new ArrayList<>();

    for (Path file : filesToBackUp)
    {
      logger.info(lang.entxt("ROLLU_M6", file.toString()));
      if (!Files.exists(file))
      {
        // file was not found
        continue;
      }
      logger.info(lang.entxt("ROLLU_M7", file.toString()));
      filesBackedUp.add(RollbackUtils.backUpFile(file, instance, uc, logger));
    }
    try
    {
      // One context entry per instance name. A later save for the same instance replaces the list.
      saveListToContext(instance, filesBackedUp);
    }
    catch (IOException e)
    {
      throw new UPG1712(e);
    }
    logger.info(lang.entxt("END"));
  }

  /**
   * Back up the parameter file for a specific host.
   *
   * @param instance Instance to backup
   * @throws AutoUpgException Possible exceptions thrown on executions.
   */
  private void backupRemoteNode(Instance instance) throws AutoUpgException
  {
    logger.info(lang.entxt("START"));
    List<Path> filesToBackUp = RollbackUtils.getFilesName(instance, uc);
    List<String> filesBackedUp = new ArrayList<>();
    try
    {
      for (Path file : filesToBackUp)
      {
        if (!ClusterwareUtils.fileExists(file.toString(), instance.getHostName(), logger))
        {
          // file does not exist on the host, so we continue.
          continue;
        }

        // The temporary copy is written locally in the same directory path as the remote file,
        // with a UUID prefix. For example, /d/spfile.ora becomes /d/<uuid>spfile.ora.
        Path tempName = Paths.get(file.getParent().toString(), Utilities.genUUID() + file.getFileName());
        try
        {
          //Copy the remote file to a local temp file
          ClusterwareUtils.copyFrom(file.toString(), tempName.toString(), instance.getHostName(), logger);
          //Back up the files.
          filesBackedUp.add(RollbackUtils.backUpFile(tempName, instance, uc, logger));
        }
        finally
        {
          // Deleted even when the copy or the backup fails, so no temporary copies are left
          // behind.
          Files.deleteIfExists(tempName);
        }
      }
      saveListToContext(instance, filesBackedUp);
    }
    catch (IOException e)
    {
      throw new UPG1712(e);
    }
    logger.info(lang.entxt("END"));
  }


  /**
   * Save the list of saved files to the context
   *
   * @param instance       Instance to save
   * @param filesBackedUp  Files that have been saved. See {@link RollBackList#createPrefix(String)}.
   * @throws IOException Potential raised exceptions.
   */
  private void saveListToContext(Instance instance, List<String> filesBackedUp) throws IOException
  {
    // The list is serialized and Base64-encoded so that it can be stored as a string context
    // value.
    addJobContext(RollBackList.SPFILE_BACK_UP.createPrefix(instance.getInstanceName()),
            Utilities.bytesToBase64(ObjectSerializer.serialize(filesBackedUp)));
  }

  @Override
  public void executeStep() throws AutoUpgException
  {
    logger.info(lang.entxt("START"));
    // No file backup when using ASM
    if (SpFileUtils.isASM(uc))
    {
      logger.info(lang.entxt("BPSF_M2"));
      return;
    }
    else
    {
      try
      {
        // On a shared file system one local backup covers every node, so only the local node is
        // processed.
        if (ClusterwareUtils.isSourceOrabaseConfigSharedFileSystem(uc, logger))
        {
          logger.info(lang.entxt("BPSF_M6"));
          backUpLocalNode(uc.getRACInfo().getLocalNode(uc));
          return;
        }
        else
        {
          for (Instance instance : uc.getRACInfo().getNodes())
          {
            logger.info(lang.entxt("BPSF_M3", instance.getInstanceName()));
            // Local is decided by matching this configuration's SID. Every other instance is
            // fetched from its host.
            if (instance.isLocalNode(uc.getSID()))
            {
              backUpLocalNode(instance);
            }
            else
            {
              backupRemoteNode(instance);
            }
          }
        }
      }
      catch (Exception e)
      {
        // Any failure, including an UPG1712 from the helpers, is wrapped again in UPG1712.
        throw new UPG1712(e);
      }
    }
    logger.info(lang.entxt("END"));
  }

  @Override
  public String getMessage()
  {
    return lang.txt("BPSF_M1");
  }
}
