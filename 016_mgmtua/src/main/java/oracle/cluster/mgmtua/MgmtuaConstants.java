/*
 * Shared constants for the management database upgrade and downgrade flow: module names, delays,
 * command-line option names, keys for the stored migrate state, and file and script names. Small
 * enums map constants to their string or bit values. Most enums carry a string value and a
 * case-insensitive fromString lookup. Operations, ClusterType and Option throw
 * IllegalArgumentException when nothing matches, while PDBMigrateStatus and MODE_OPERATION return
 * null.
 */
package oracle.cluster.mgmtua;

import java.io.File;

import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtUtil;

public class MgmtuaConstants {
  /**
   * Module and facility names passed to MgmtDBModule.loadModule by the singletons that raise
   * MgmtDBException.
   */
  public static final String FACILITY_NAME = "Mgtua";
  public static final String MODULE_NAME = "mgmtua";

  /**
   * Delay values used between phases. Their unit is set by the callers, unlike
   * RETRY_EVENT_TIMEOUT, whose comment gives milliseconds.
   */
  public static final int PHASE3_TIME_DELAY = 3;
  public static final int PHASE2_TIME_DELAY = 3;
  public static final int UNPLUG_TIME_DELAY = 5;
  public static final int DROP_DB_TIME_DELAY = 3;
  public static final int CREATE_DB_TIME_DELAY = 15;
  public static final int PLUG_PDB_TIME_DELAY = 20;
  public static final int UPG_PDB_TIME_DELAY = 25;
  public static final int RETRY_EVENT_TIMEOUT = 180000; // 3 * 60 * 1000 = 3min
  public static final int ROOT_UPGRADE_TIME_DELAY = 40;
  public static final int PDB_UPGRADE_TIME_DELAY = 15;
  public static final String PDB_UPGRADE_WIP = "UPGRADE_INPROGRESS";
  public static final String PDB_UPGRADE_COMPLT = "UPGRADE_COMPLETED";
  public static final String DEFAULT_BASE_VERSION = "12.2.0.1.0";
  
  public static final String ORACLE_HOME = "-oracleHome";
  public static final String OUI_HOME = "-oui_internal";
  public static final String PASSWORD_PROMPT = "SERVICE_USER_PASSWORD_PROMPT";
  
  /**
   * Both names are matched as substrings in DBUAUtil.execPreReqs and also serve as the keys of the
   * map it returns.
   */
  public static final String PRE_UPG_SCRIPT = "preupgrade_fixups.sql";
  public static final String POST_UPG_SCRIPT = "postupgrade_fixups.sql";
  
  // keys for the migrate state
  public static final String FROM_VERSION = "from_version";
  public static final String OPERATION_MODE = "operation_mode";
  public static final String CURRENT_VERSION = "current_version";
  public static final String NEXT_VERSION = "next_version";
  public static final String TO_VERSION = "to_version";

  public static final String COMPLETED_FLAG = "is_completed";
  public static final String CMDLINE_TO = "-toVersion";
  public static final String CMDLINE_FROM = "-fromVersion";
  public static final String SKIP_SYSSCHEMA_UPG = "-skipSystemSchemaUpgrade";
  public static final String SKIP_SYSSCHEMA_DWG = "-skipSystemSchemaDowngrade";
  public static final String OLD_ORACLE_HOME = "-oldOracleHome";

  public static final String RMAN_LOCATION_ENV_VAR = "BACKUP_LOCATION";
  /**
   * Starts with a separator so it can be appended directly to a base directory; PDB_BKP_LOCATION
   * follows the same rule.
   */
  public static final String RMAN_DEFAULT_LOCATION = File.separator + "admin"
      + File.separator + "mgmtdb";
  public static final String PDB_BKP_LOCATION = File.separator + "pdbbackup";
  /**
   * Evaluated once, at class initialization, by calling MgmtUtil.isUnixSystem. RESTORE_SCRIPT_NAME
   * below depends on it, so that declaration must stay after this one.
   */
  public final static String FILE_EXECUTABLE_EXT = (MgmtUtil.isUnixSystem()) ? ".sh" : ".bat";
  public static final String RESTORE_SCRIPT_NAME = File.separator + "-MGMTDB_restore"
      + FILE_EXECUTABLE_EXT;
  public static final String NODE = "-node";
  public static final String PRE_UPGRADE_CHECK = "preupgradecheck";

  public static final String RMAN_FLAG = "-skipRMANBackup";
  public static final String RMAN_LOCATION = "-backupLocation";
  public static final String PDB_PLUGIN = "-plugInPDBs";

  /**
   * Collects the flag-style options: the two Option values and four string constants, six entries
   * in all.
   */
  public static final String [] BOOLEAN_OPTION =
  {
    Option.FORCE.value(),
    Option.RESUME.value(),
    RMAN_FLAG,
    OUI_HOME,
    SKIP_SYSSCHEMA_UPG,
    SKIP_SYSSCHEMA_DWG,
  };

  public static final String LOWEST_VERSION_SUPPORTED = "18.0.0.0.0";
  public static final String LOWEST_TGT_VERSION_SUPPORTED = "12.2.0.1.0";
  public static final String AND = "BIT_ON";
  public static final String OR = "BIT_OFF";
  public static final String ROOT_PREFIX = "root";
  public static final String COMMON_PREFIX = "common";

  // Migrate status since last upgrade.
  public enum MigrateStatus {
    /**
     * Values are single bits, but several constants share one. PREUPGRADE_CHECKS_SUCCEEDED and
     * UNPLUG_PDB_SUCCEEDED are both 0x01, PREUPGRADE_FIXUPS_SUCCEEDED and DROP_CDB_SUCCEEDED 0x02,
     * PHASE_1_SUCCEEDED and CREATE_CDB_SUCCEEDED 0x04, PHASE_1_COMPLETED and SEQSCRIPT_SUCCEEDED
     * 0x08, and CHAINEDSCRIPT_SUCCEEDED and PLUG_PDB_SUCCEEDED 0x20, so value() cannot tell these
     * pairs apart. MgmtPreChecks compares a stored status with >= against UNPLUG_PDB_SUCCEEDED.
     */
    INITIAL_STATE(( short )0x0), PREUPGRADE_CHECKS_SUCCEEDED(( short )0x01),
    UNPLUG_PDB_SUCCEEDED(( short )0x01), PREUPGRADE_FIXUPS_SUCCEEDED(( short )0x02),
    DROP_CDB_SUCCEEDED(( short )0x02), PHASE_1_SUCCEEDED(( short )0x04),
    CREATE_CDB_SUCCEEDED(( short )0x04), PHASE_1_COMPLETED(( short )0x08),
    SEQSCRIPT_SUCCEEDED(( short )0x08), CATSEEDROOT_SUCCEEDED(( short )0x10),
    CHAINEDSCRIPT_SUCCEEDED(( short )0x20), PLUG_PDB_SUCCEEDED(( short )0x20),
    ALL_PDBS_OPEN_STATE(( short )0x40), CATSEEDPDB_SUCCEEDED(( short )0x80),
    PHASE_2_SUCCEEDED(( short )0x100), PHASE_2_COMPLETED(( short )0x200),
    PHASE_3_ATTEMPTED(( short )0x400), PHASE_3_SUCCEEDED(( short )0x800);

    /**
     * Every value fits in a short; the largest is 0x800, which is 2048.
     */
    private final short m_value;

    MigrateStatus( short value )
    {
      this.m_value = value;
    }

    public final short value()
    {
      return m_value;
    }
  }

  // Operations supported by this service
  public enum Operations {
    /**
     * Constructor order is value, prefix, code, so UPGRADE_OPERATION has value upgrade, script
     * prefix c and code U.
     */
    UPGRADE_OPERATION( "upgrade", "c", "U" ),
    DOWNGRADE_OPERATION( "downgrade", "e", "D" );

    private final String m_scriptPrefix;
    private final String m_code;
    private final String m_value;

    Operations( String value, String prefix, String code )
    {
      this.m_scriptPrefix = prefix;
      this.m_code = code;
      this.m_value = value;
    }

    public final String getScriptPrefix()
    {
      return m_scriptPrefix;
    }

    public final String getCode()
    {
      return m_code;
    }

    public final String value()
    {
      return m_value;
    }

    /**
     * Matches on value() ignoring case. A null or unknown string throws IllegalArgumentException,
     * an unchecked exception, not the declared MgmtDBException.
     */
    public static Operations fromString( String value ) throws MgmtDBException
    {
      for( Operations op : Operations.values() )
      {
        if( op.value().equalsIgnoreCase( value ) )
          return op;
      }

      throw new IllegalArgumentException();
    }
  }

  // Cluster type either DSC or member cluster
  public enum ClusterType
  {
    /**
     * The value is the command-line flag, so fromString("-LOCAL") returns DSC_CLUSTER.
     */
    DSC_CLUSTER("-local"), MEMBER_CLUSTER("-member");

    private final String m_value;

    ClusterType( String value )
    {
      this.m_value = value;
    }

    public final String value()
    {
      return m_value;
    }

    public static ClusterType fromString( String value ) throws MgmtDBException
    {
      for( ClusterType cls : ClusterType.values() )
      {
        if( cls.value().equalsIgnoreCase( value ) )
          return cls;
      }

      throw new IllegalArgumentException();

    }
  }
  
  //Represents the pdb migration status during a particular phase of the upgrade/downgrade operation
  public enum PDBMigrateStatus
  {
      COMPLETED( "Y" ), NOT_COMPLETED( "N" );
      private final String m_value;
      
      PDBMigrateStatus( String value )
      {
        this.m_value = value;
      }
      
      public final String value()
      {
        return m_value;
      }
      
      /**
       * Returns null, not an exception, when no value matches, e.g. for "X", so callers must
       * check.
       */
      public static PDBMigrateStatus fromString( String value )
      {
        for( PDBMigrateStatus stat: PDBMigrateStatus.values() )
        {
          if( stat.value().equalsIgnoreCase( value ) )
            return stat;
        }
        
        return null;
      }
  }
  
  //Enumeration constants for valid Operation modes
  public enum MODE_OPERATION
  {
    /**
     * U and D use the same letters as the codes of Operations; UNKNOWN is matched by "-".
     */
    D( "D" ), U( "U" ), UNKNOWN( "-" );
    
    private final String m_value;
    
    MODE_OPERATION( String value )
    {
      this.m_value = value;
    }
    
    public final String value()
    {
      return m_value;
    }
    
    /**
     * Returns null when nothing matches, as PDBMigrateStatus does.
     */
    public static MODE_OPERATION fromString( String value )
    {
      for( MODE_OPERATION mode: MODE_OPERATION.values() )
      {
        if( mode.value().equalsIgnoreCase( value ) )
          return mode;
      }
      return null;
    }
  }
  
  /*
   * Markers delimiting the fixup script section in the output of the DBUA prerequisite check
   */
  public enum ResultStrTemplate
  {
    /**
     * DBUAUtil.execPreReqs cuts each output line at the end marker first, then drops everything
     * through the start marker. Both strings must match the tool's output exactly to take effect.
     */
    StartStr("PRE- and POST- FIXUP ACTIONS============================"),
    EndStr( "Execute fixup scripts as indicated below:" );

    private final String m_value;

    ResultStrTemplate(String value)
    {
      this.m_value = value;
    }

    public String getResultStr()
    {
      return m_value;
    }
  };

  public enum Option
  {
    FORCE( "-force" ),
    RESUME( "-resume" );

    private final String m_value;

    Option(String value)
    {
      this.m_value = value;
    }

    public final String value()
    {
      return m_value;
    }

    /**
     * Same lookup as Operations.fromString: case-insensitive, with IllegalArgumentException when
     * nothing matches.
     */
    public static Option fromString( String value ) throws MgmtDBException
    {
      for( Option op : Option.values() )
      {
        if( op.value().equalsIgnoreCase( value ) )
          return op;
      }

      throw new IllegalArgumentException();

    }
  }
};
