/*
 * Finds initialization parameters that have been renamed and, when run as a fixup, rewrites them
 * in the pfiles. checkCode and fixUpCode walk the engine's parameter map with the same filter:
 * they skip default values and keep parameters that are renamed and have no new values. checkCode
 * reports only those whose old name appears in the during-upgrade or after-upgrade pfile.
 * fixUpCode renames them in both pfile scopes and sends commit_write through renameCommitWrite,
 * which splits its value into commit_logging and commit_wait.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.Parameter;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Class which searches and modifies changed variables for a proper server startup
 */
@CheckInfo(contact = "dev_a", fixable = true, lastModified = "01/07/19")
public class parameter_rename extends Check    
{

    //Constructor
    public parameter_rename(ChecksEngine engine)
    {
        super(engine);
        this.PDBCompatible = false;
        this.fixable = true;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.introducedInRelease = Version.V122;
        this.stage = Stage.PRECHECKS;
        this.severity = Severity.ERROR;
        this.serialFixUp = true;
    }

    /**@override 
    * {@inheritDoc }
    */
    @Override
    public Action checkCode(String oh, String conName) throws Exception
    {
        List<String> renamedParams=new ArrayList<>();

        for (String parameter : engine.getAllParameters().keySet())
        {
            Parameter param=engine.getAllParameters().get(parameter);
            if (param.isDefault()) 
            {
                continue;
            }
            if (param.isRenamed() && !param.hasNewValues())
            {
                // Either scope is enough, so a name found only in the after-upgrade pfile is still
                // reported.
                boolean isOldParamNameIncludedInPfile=false;

                //Check if we have the old parameter name in either the pfile used on start or in the after_upgrade pfile location
                if ((engine.getParamFromPFile(param.getName(), PFileScope.DURING_UPGRADE))!=null)
                {
                    isOldParamNameIncludedInPfile=true;
                }
                if ((engine.getParamFromPFile(param.getName(), PFileScope.AFTER_UPGRADE))!=null)
                {
                    isOldParamNameIncludedInPfile=true;
                }
                
                if (isOldParamNameIncludedInPfile)
                {
                    // Each entry is the old and new name joined by '#', so a parameter renamed
                    // from a to b gives "a#b". This lines up with the two-column header passed to
                    // serializeTable below.
                    renamedParams.add(param.getName()+"#"+param.getRenamedToName());
                }
            }
        }
        
        if (renamedParams.size() == 0)
        {
            return Action.newJavaResult("SUCCESS");
        }

        // The failure text is '#'-separated: source version, target high version, then the
        // serialized old/new pairs.
        String result=engine.val("DB_VERSION_3_DOTS")+"#"+engine.val("C_ORACLE_HIGH_VERSION_3_DOTS")+"#"+
        engine.serializeTable(renamedParams, "#", "Parameter#Name");

        return Action.newJavaResult(result);
    }

    /**@override 
    * {@inheritDoc }
    */
    @Override
    public Action fixUpCode(String oh, String conName, boolean run) throws Exception
    {
        if (run)
        {
            for (String parameter : engine.getAllParameters().keySet())
            {
                Parameter param=engine.getAllParameters().get(parameter);
                if (param.isDefault()) 
                {
                    continue;
                }
                // Unlike checkCode, no pfile lookup is made here, so the update calls run for
                // every parameter that passes this filter.
                if (param.isRenamed() && !param.hasNewValues())
                {
                    //Special case of commit_write renaming (rename + 2 new params)

                    if (!param.getName().equalsIgnoreCase("commit_write") ||
                    !renameCommitWrite(param)){

                            // This runs for every other renamed parameter, and for commit_write
                            // only when renameCommitWrite returned false. The equalsIgnoreCase
                            // test comes first, so renameCommitWrite is never called for other
                            // names.
                            engine.updateParamNameInPFile(param.getName(), param.getRenamedToName(), PFileScope.DURING_UPGRADE);
                            engine.updateParamNameInPFile(param.getName(), param.getRenamedToName(), PFileScope.AFTER_UPGRADE);
                    }
                }
            }
        }

        return Action.newJavaFix();
    }

      private boolean renameCommitWrite(Parameter param) throws Exception
      {
        //immediate, wait or nowait
        Pattern commitWritePattern = Pattern.compile("(IMMEDIATE|BATCH)\\s*,\\s*(WAIT|NOWAIT)");
        // Quotes are stripped first, so 'IMMEDIATE,NOWAIT' becomes IMMEDIATE,NOWAIT, giving group
        // 1 IMMEDIATE and group 2 NOWAIT. The pattern is case sensitive, and find accepts a match
        // anywhere in the value.
        Matcher m = commitWritePattern.matcher(param.getValue().replace("'",""));
        if (m.find())
        {
            // In both scopes the commit_write entry becomes commit_logging with group 1, and
            // commit_wait is added with group 2. The example therefore ends as
            // commit_logging=IMMEDIATE and commit_wait=NOWAIT.
            engine.updateParamNameAndValueInPFile(param.getName(), 
                "commit_logging",m.group(1), PFileScope.DURING_UPGRADE);
            
            engine.updateParamNameAndValueInPFile(param.getName(), 
                "commit_logging",m.group(1), PFileScope.AFTER_UPGRADE);

            engine.fixUpPfile("commit_wait", m.group(2), 
                PFileOperation.ADD, PFileScope.DURING_UPGRADE);

            engine.fixUpPfile("commit_wait", m.group(2), 
                PFileOperation.ADD, PFileScope.AFTER_UPGRADE);

            return true;
        }
        // With no match the pfiles are left untouched here, and the caller falls back to the plain
        // rename.
        return false;
      }
}
