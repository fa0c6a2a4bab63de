/*
 * Keeps one process-wide object that saves snapshots of the shared jobs map to a state file
 * through a KaiserWriter set up with four redundancy files. newInstance builds it on the first
 * call and returns that same object later, ignoring the new arguments, until reset clears it.
 * createCheckpoint serializes a copy of the map and passes the bytes to the writer, and stop
 * closes the writer's files. Serialization and write failures are only logged as warnings.
 */
package oracle.upgrade.autoupgrade.utils.collector.state;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

public final class StateKeeper {

    private final Language lang = Language.getInstance();

    private final File stateFile;

    private final UpgLogger logger;

    private final Map<Integer, Job> jobsTable;

    private final KaiserWriter writer;

    private static StateKeeper instance = null;

    private static final int TOTAL_REDUNDANCY_FILES = 4;

    private StateKeeper( final Map<Integer, Job> jobsTable,
                         final Settings settings) {
        this.logger = settings.getLogger();
        this.jobsTable = jobsTable;
        this.stateFile = new File( settings.getStateFile() );
        this.writer = KaiserWriter.newInstance( stateFile.getAbsolutePath(), TOTAL_REDUNDANCY_FILES );
    }

    public static synchronized StateKeeper newInstance( final Map<Integer, Job> jobsTable,
                                                        final Settings settings ) {
        if( instance == null ) {
            instance = new StateKeeper( jobsTable, settings );
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public synchronized void createCheckpoint( ) {
        // An empty jobs table writes nothing.
        if( jobsTable.size() == 0 ) return;
        byte[] buffer = null;
        try {
            // Serializes a copy rather than the live table, so changes made during serialization
            // do not reach the bytes being written.
            final Map<Integer, Job> clone = new ConcurrentHashMap<>( jobsTable );
            buffer = ObjectSerializer.serialize( clone );
        } catch ( final IOException e ) {
            logger.warn( lang.entxt( "SK_1", stateFile.getAbsoluteFile() ), e );
        }

        // When serialization failed, nothing is handed to the writer.
        if( buffer == null ) return;

        try {
            writer.saveData( buffer );
        } catch ( final IOException e ) {
            logger.warn( lang.entxt( "SK_2", stateFile.getAbsoluteFile() ), e );
        }

    }

    public void stop() {
        logger.info( lang.entxt( "START" ) );
        logger.info( lang.entxt( "SK_8" ) );
        this.writer.closeFiles();
        this.logger.info( lang.entxt( "END" ) );
    }

}
