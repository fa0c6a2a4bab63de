package oracle.upgrade.commons.dbinspector.checks;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Checks whether patch 29213893 is needed in the target home
 * if database link is used for SYS remote authentication
 */
@CheckInfo(contact = "DEV_B", fixable = false, lastModified = "10/27/21")
public class patch_29213893_needed extends Check {

    public patch_29213893_needed(ChecksEngine engine) {
        super(engine);
        this.PDBCompatible = true;
        this.fixable = false;
        this.minIncVersion = Version.V11204;
        this.maxExcVersion = Version.V19;
        this.introducedInRelease = Version.V12201;
        this.removedInRelease = Version.V21;
        this.stage = Stage.PRECHECKS;
        this.severity = Severity.ERROR;
    }

    /**
     * Overriding the checkCode method.
     * first, we query the data dictionary for a SYS USER$ object reached through a db link
     * if it is not used, no patch is needed and return SUCCESS.
     * otherwise, run opatch lsinventory command to see if patch is applied. Only if it is not applied, 
     * return FAILURE
     * @param oh
     * @param conName
     * @return SUCCESS or FAILURE
     */
    @Override
    public Action checkCode(String oh, String conName) throws SQLException {
        // Counts SYS-owned USER$ objects with a non-null linkname, meaning SYS's USER$ is reached
        // through a database link.
        String query = "SELECT count(*) FROM sys.obj$ WHERE owner# = (select user# from sys.user$ where name = 'SYS') and name='USER$' and linkname is not null;";
        
        // from query result, we get a single value
        int queryResult = Integer.parseInt(sql.simpleQuery(conName, query)); 

        // 0 means no db link is used or db link is not used with remote SYS
        if (queryResult == 0) {
            return Action.newJavaResult("SUCCESS");
        }

        String targetHome = uc.getTargetHome();

        // Without a usable target home the patch cannot be verified, so the check fails.
        if (targetHome.equals("N/A") || !Files.exists(Paths.get(targetHome))) {
            return Action.newJavaResult("FAILURE");
        }

        // If target home has this patch applied
        // a line starting with 29213893 in "opatch lsinventory -bugs_fixed" output means the patch is applied
        ExecutionEnv env = ExecutionEnv.getOracleHomeOnlyEnv(uc.getTargetHome());
        ExecuteProcess executeProcess = new ExecuteProcess(env, logger);
        String command = uc.getTargetHome() + Constants.FILE_SEP + "OPatch" + Constants.FILE_SEP + "opatch";
        List<String> commands = Arrays.asList(command, "lsinventory"," -bugs_fixed", " -oh", uc.getTargetHome());
        ExecuteProcess.ProcessResult pResult = executeProcess.doCmds(commands, null,null, false);
    
        // A failed opatch run or empty output counts as the patch being absent. The command and
        // error code are logged.
        if (pResult.wasSuccessful() && !pResult.hadNoOutput()) 
        {
            String outputs = pResult.getRawOutput().trim();
            // MULTILINE lets ^ match at every line start, so the number must begin a line. It does
            // not count when it appears mid-line.
            Pattern patchNumber =  Pattern.compile("^29213893", Pattern.MULTILINE);
            boolean isApplied = patchNumber.matcher(outputs).find();
            if (!isApplied) {
                return Action.newJavaResult("FAILURE");
            }
            return Action.newJavaResult("SUCCESS");
        }
        else 
        {
            logger.info(lang.txt("PATCH_29213893_NEEDED", commands, pResult.getErrorCode()));
            return Action.newJavaResult("FAILURE");
        }
    }
}
