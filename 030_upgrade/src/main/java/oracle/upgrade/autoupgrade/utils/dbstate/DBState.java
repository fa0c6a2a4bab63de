/*
 * Post-upgrade step that holds a list of DBStateItem objects; the constructor adds a single
 * ConcurrentStat. fixStateOnSource runs every item's fix and throws UPG1708 if any of them
 * returned false. executeStep runs every item's reset on the target, records SUCCESS or FAILURE
 * together with the UPG1513 exception, and getDetails and getENDetails report that outcome in the
 * localized and the English text.
 */
package oracle.upgrade.autoupgrade.utils.dbstate;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1513;
import oracle.upgrade.autoupgrade.utils.errors.UPG1708;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class DBState extends BackBone implements PostUpgradeStep {
    private final List< DBStateItem > dbStateItems = new ArrayList<>();
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();


    private PostActions.PostStatus dbstateStatus;

    private AutoUpgException dbstateException;

    public DBState( final int jobid, final UpgradeConfig upgcfg, final UpgLogger logger ) {
        super(jobid);
        this.logger = logger;
        // Stays PENDING until executeStep runs, and the details then show no exception.
        this.dbstateStatus = PostActions.PostStatus.PENDING;
        this.dbstateException = null;
        dbStateItems.add( new ConcurrentStat( jobid, upgcfg, logger ) );
    }

    public void fixStateOnSource() throws AutoUpgException {
        logger.info( lang.entxt( "DBS_SAVING_MSG" ) );
        boolean fixResult = true;
        for( final DBStateItem item: dbStateItems ) {
            // The item is called before && fixResult, so every item runs even after one fails.
            fixResult = item.fixStateOnSource() && fixResult;
        }
        if(!fixResult) throw new UPG1708();
    }

    private void resetStateOnTarget() throws AutoUpgException {
        logger.info( lang.entxt( "DBS_RESETTING_MSG" ) );
        boolean resetResult = true;
        for( final DBStateItem item: dbStateItems ) {
            resetResult = item.resetStateOnTarget() && resetResult;
        }
        if( !resetResult ) {
            // Status and exception are stored before the throw so that the detail methods can
            // report the failure.
            dbstateStatus = PostActions.PostStatus.FAILURE;
            dbstateException = new UPG1513();
            throw dbstateException;
        } else {
            dbstateStatus = PostActions.PostStatus.SUCCESS;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void executeStep() throws AutoUpgException {
        this.resetStateOnTarget();
    }

    @Override
    public String getMessage() {
        return lang.txt("DBS_POSTUPGRADE_MSG");
    }

    @Override
    public String getDetails() {
        // Exception text appears only on FAILURE; PENDING and SUCCESS show the NONE text, and the
        // status name itself serves as a message key.
        final String tnsnamesExceptionDetails = dbstateStatus == PostActions.PostStatus.FAILURE ?
                dbstateException.toString() : lang.txt("NONE");
        return lang.txt("DBS_POSTUPGRADE_DETAILS", lang.txt(dbstateStatus.name()), tnsnamesExceptionDetails);
    }

    @Override
    public String getENDetails() {
        final String tnsnamesExceptionDetails = dbstateStatus == PostActions.PostStatus.FAILURE ?
                dbstateException.toString() : lang.entxt("NONE");
        return lang.entxt("DBS_POSTUPGRADE_DETAILS", lang.entxt(dbstateStatus.name()), tnsnamesExceptionDetails);
    }
}
