/*
 * Saves and restores the statistics CONCURRENT preference for each container of an upgrade job.
 * The constructor builds a container-to-value map: during DRAIN it queries the value on the source
 * and stores it in the job context, and in every stage it reads the stored value back, so later
 * stages use what DRAIN saved. fixStateOnSource sets OFF on the source, and resetStateOnTarget
 * writes the saved values back on the target. Containers whose value is OFF or FALSE are skipped
 * by both, and each returns false if any set failed while still going through every container.
 */
package oracle.upgrade.autoupgrade.utils.dbstate;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

class ConcurrentStat extends DBStateItem{

    /**
     * Keys are the names from ucToConNames; values are the upper-cased query results, or "" when
     * the query returned null.
     */
    private final Map< String, String > concurrentStats = new HashMap<>();
    private final String dbName;

    ConcurrentStat(final int jobid, final UpgradeConfig upgcfg, final UpgLogger logger) {
        super( jobid, upgcfg, logger );

        this.dbName = upgcfg.getDbName();
        final ExecuteSql source = ExecuteSql.execFromSource( logger, upgcfg );
        final Stage currentStage = getJob().getStage();

        for( final String conName: StateUtils.ucToConNames( upgcfg, currentStage ) ) {

            /*
             During DRAIN the current value is read from the source and saved under the
             container name, and also under its translated target name when that differs.
             */
            if ( currentStage == Stage.DRAIN ) {

                final String currentValue = getConcurrentValue( source, conName );
                this.saveToConName( conName, ContextValues.concurrent_stats, currentValue );
                // also store the value under the translated target container name
                StateUtils.translateName( upgcfg, conName.toUpperCase() ).filter( futureConName -> !futureConName.equals( conName ) ).ifPresent(
                        futureConName -> this.saveToConName( futureConName, ContextValues.concurrent_stats, currentValue ) );

            }

            final Optional<String> currentValueO
                    = this.getFromConName( conName, ContextValues.concurrent_stats );

            // A container with no stored value, for example when DRAIN never saved one for it,
            // makes construction fail with IllegalArgumentException carrying the container name.
            final String currentValue = currentValueO
                    .orElseThrow( ()-> new IllegalArgumentException( conName ) );

            this.concurrentStats.put( conName, currentValue );
        }

    }

    /** {@inheritDoc} */

    @Override
    boolean fixStateOnSource() {
        return fixConcurrentValue();
    }
    /** {@inheritDoc} */
    @Override
    boolean resetStateOnTarget() {
        return this.resetConcurrentValue();
    }

    private String getConcurrentValue(final ExecuteSql db, final String conName ) {

        final String displayConName = conName != null ? conName : "";

        logger.info( lang.entxt("DBS_CONCURRENT_GET", dbName, displayConName ) );

        // UPPER in the query makes the later "OFF"/"FALSE" checks independent of case.
        String concurrentValue = db.simpleQueryNoError( conName,
                "SELECT UPPER(DBMS_STATS.GET_PREFS('CONCURRENT')) FROM sys.dual;" );

        // An empty value does not count as OFF, so fix still sets OFF and reset writes the empty
        // string back.
        if ( concurrentValue == null ) {
            concurrentValue = "";
            logger.warn( lang.entxt("DBS_CONCURRENT_PREF_ERR", dbName , displayConName) );
        }

        logger.info( lang.entxt("DBS_CONCURRENT_PREF", dbName , displayConName,  concurrentValue) );
        return concurrentValue;
    }

    private boolean setConcurrentValue(final String newValue, final ExecuteSql sql, final String conName) {
        final String displayConName = conName != null ? conName : "";

        boolean result;

        try {
            logger.info(lang.entxt("DBS_CONCURRENT_SET", dbName, displayConName,  newValue));
            // Example: "OFF" gives EXEC DBMS_STATS.SET_GLOBAL_PREFS('CONCURRENT', 'OFF');, and the
            // result is true only when quickSQL does not throw SQLException.
            sql.quickSQL( conName, "EXEC DBMS_STATS.SET_GLOBAL_PREFS('CONCURRENT', '" + newValue + "');"); result = true;

        } catch (SQLException e) {
            logger.warn( lang.entxt("DBS_CONCURRENT_SET_ERR", newValue , dbName, displayConName) );
            result = false;
        }

        return result;

    }

    private boolean fixConcurrentValue() {

        final ExecuteSql source = ExecuteSql.execFromSource( logger, upgcfg );

        boolean fixOK = true;

        for( final String conName: this.concurrentStats.keySet() ) {

            logger.info( lang.entxt("DBS_FIX_CONCURRENT", conName) );
            final String currentValue = this.concurrentStats.get( conName );

            // A value that is already off needs no change on the source.
            if ( Arrays.asList( "OFF", "FALSE" ).contains( currentValue ) ) {
                logger.info( lang.entxt( "DBS_CONCURRENT_SET_NOT_NEEDED" , conName, currentValue ) );
                continue;
            }

            // A PDB name is passed only for a CDB container other than the root; otherwise null is
            // passed. The set call comes before && fixOK, so it still runs after an earlier
            // failure.
            fixOK = setConcurrentValue( "OFF", source, ( upgcfg.isCdb() && !conName.equals( "CDB$ROOT" ) ) ? conName : null ) && fixOK;

        }

        return fixOK;
    }

    private boolean resetConcurrentValue() {

        final ExecuteSql target  = ExecuteSql.execFromTarget(  logger, upgcfg );
        boolean resetOK = true;
        final Collection<Map.Entry<String, String>> entries =this.concurrentStats.entrySet();

        for( final Map.Entry<String, String> entry :  entries ) {

            final String conName = entry.getKey();

            logger.info( lang.entxt( "DBS_RESET_CONCURRENT", conName ) );
            final String originalValue = entry.getValue();
            // A value that was OFF or FALSE was never changed on the source, so it is not written
            // back.
            if( Arrays.asList( "OFF", "FALSE" ).contains( originalValue ) ) {
                logger.info( lang.entxt("DBS_CONCURRENT_SET_NOT_NEEDED" , conName , originalValue  ) );
                continue;
            }

            // Same container rule and evaluation order as in fixConcurrentValue, so every
            // container is reset even after a failure.
            resetOK = this.setConcurrentValue( originalValue,
                    target, ( upgcfg.isCdb() && !conName.equals("CDB$ROOT") ) ? conName : null ) && resetOK;

        }

        return resetOK;
    }


}
