package oracle.upgrade.commons.dbinspector.checks;

import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Verify that every component of the source database is also installed in the target CDB
 */
@CheckInfo(contact = "DEV_C", fixable = false, lastModified = "09/03/20")
public class plugin_comp_compatibility extends Check    
{   
    // Collect names of components we do not check for compatibility:
    private static final List<String> ignorableComponents = Arrays.asList("AMD", "EM", "EXF", "RUL", "OWB", "APEX");
    //Constructor
    public plugin_comp_compatibility(ChecksEngine engine)
    {
        super(engine);
        this.PDBCompatible = true;
        this.fixable = false;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.stage = Stage.PRECHECKS;
        this.severity = Severity.ERROR;
        this.runScope = RunScope.AUTOPATCH;
    }

    /**@override 
    * {@inheritDoc }
    */
    @Override
    public Action checkCode(String oh, String conName) throws Exception
    {
        final Language lang = Language.getInstance();
        // In-place upgrades skip the comparison and pass.
        if(uc.getWorkOption().isInPlaceUpgrade())
        {
            logger.info(lang.entxt("PCC_M1", conName));
            return Action.newJavaResult("SUCCESS");
        }
        String conType ;
        String operationType; 
        // Only unplugPlug is reported as a PDB source. Every other work option is reported as
        // non-CDB.
        if(uc.getWorkOption() == WorkOption.unplugPlug)
        {
            // target is PDB, source is PDB
            conType = "PDB";
            operationType = "plug-in";
        }
        else
        {
            // target is PDB, source is non-CDB
            conType = "non-CDB";
            operationType = lang.txt("PCC_M3");
        }
        // No action if target root is unavailable
        if(engine.targetCdbUnavailable())
        {
            return Action.newJavaResult("SUCCESS");
        }
        // Collecting components from registry$ on the source database:
        String compQuery = "select upper(CID) from registry$;";
        // CIDs are uppercased, so the contains() tests below compare case-insensitively, and
        // ignorableComponents must stay uppercase.
        List<String> componentsInSource = sql.quickSQL(conName, compQuery);
        logger.info(lang.entxt("PCC_M2", componentsInSource.size(), conName));

        // Collecting components from registry$ on the destination CDB:
        ExecuteSql targetSql = ExecuteSql.execFromTargetCDB(logger, uc);
        List<String> componentsInTarget = targetSql.quickSQL(compQuery);
        logger.info(lang.entxt("PCC_M2", componentsInTarget.size(), uc.getTargetCdb()));

        StringBuilder sb = new StringBuilder();
        // If source database has a component not in target database, it will fail the check:
        for(String component : componentsInSource)
        {
            if(!componentsInTarget.contains(component) && !ignorableComponents.contains(component))
            {
                sb.append(component).append(",");
            }
        }
        if(sb.length() > 0)
        {
            // Remove comma and report the error:
            sb.deleteCharAt(sb.length() - 1);
            // The fields are target CDB, container, missing components, source type and operation.
            // The trailing empty string leaves a delimiter at the end.
            return Action.newJavaResult(String.join(
                DELIMITER_CHAR,
                uc.getTargetCdb(),
                conName,
                sb.toString(),
                conType,
                operationType,
                ""));
        }
        return Action.newJavaResult("SUCCESS");
    }
}
