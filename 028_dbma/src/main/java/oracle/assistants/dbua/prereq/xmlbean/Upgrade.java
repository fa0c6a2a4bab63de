/*
 * Binds the pre-upgrade report tree. The Upgrade root holds RDBMSUP entries, each with a Database,
 * a SystemResource and PreUpgradeChecks, and each check carries MessageType texts, a Detail and a
 * FixUp. JAXB fills the protected fields directly, and the getters return them without copying, so
 * the lists handed out are the live ones. Element and attribute names are matched as written, case
 * included, in the package's qualified namespace.
 */
package oracle.assistants.dbua.prereq.xmlbean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * The pre-upgrade report: one RDBMSUP per container, with the database, the checks and the space
 * the upgrade needs.
 */
@XmlRootElement(name = "Upgrade")
@XmlAccessorType(XmlAccessType.FIELD)
public class Upgrade
{
  @XmlElement(name = "RDBMSUP")
  protected List<RDBMSUP> rdbmsup = new ArrayList<RDBMSUP>();

  public List<RDBMSUP> getRDBMSUP()
  {
    return rdbmsup;
  }

  @XmlAccessorType(XmlAccessType.FIELD)
  public static class RDBMSUP
  {
    @XmlElement(name = "Database")
    protected Database database;

    @XmlElement(name = "SystemResource")
    protected SystemResource systemResource = new SystemResource();

    @XmlElement(name = "PreUpgradeChecks")
    protected PreUpgradeChecks preUpgradeChecks = new PreUpgradeChecks();

    public Database getDatabase()
    {
      return database;
    }

    public SystemResource getSystemResource()
    {
      return systemResource;
    }

    public PreUpgradeChecks getPreUpgradeChecks()
    {
      return preUpgradeChecks;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Database
    {
      /**
       * The attribute names differ in case (name, ContainerId, version) and must match the report
       * exactly.
       */
      @XmlAttribute(name = "name")
      protected String name;

      @XmlAttribute(name = "ContainerId")
      protected String containerId;

      @XmlAttribute(name = "version")
      protected String version;

      public String getName()
      {
        return name;
      }

      public String getContainerId()
      {
        return containerId;
      }

      public String getVersion()
      {
        return version;
      }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class SystemResource
    {
      @XmlElement(name = "Tablespace")
      protected List<Tablespace> tablespace = new ArrayList<Tablespace>();

      @XmlElement(name = "ArchiveLogs")
      protected ArchiveLogs archiveLogs;

      @XmlElement(name = "FlashbackLogs")
      protected FlashbackLogs flashbackLogs;

      public List<Tablespace> getTablespace()
      {
        return tablespace;
      }

      public ArchiveLogs getArchiveLogs()
      {
        return archiveLogs;
      }

      public FlashbackLogs getFlashbackLogs()
      {
        return flashbackLogs;
      }

      /** Space needed beyond what there is, in a unit (KB, MB, GB). */
      @XmlAccessorType(XmlAccessType.FIELD)
      public static class AdditionalSpace
      {
        @XmlAttribute(name = "AdditionalSize")
        protected long additionalSize;

        @XmlAttribute(name = "Unit")
        protected String unit;

        public long getAdditionalSize()
        {
          return additionalSize;
        }

        public String getUnit()
        {
          return unit;
        }
      }

      /** The space a tablespace needs beyond what it has. */
      @XmlAccessorType(XmlAccessType.FIELD)
      public static class Tablespace extends AdditionalSpace
      {
        /**
         * Adds the tablespace name to the size and unit attributes inherited from AdditionalSpace.
         */
        @XmlAttribute(name = "Name")
        protected String name;

        public String getName()
        {
          return name;
        }
      }

      /** The space the archived logs written during the upgrade need. */
      public static class ArchiveLogs extends AdditionalSpace
      {
      }

      /** The space the flashback logs written during the upgrade need. */
      public static class FlashbackLogs extends AdditionalSpace
      {
      }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class PreUpgradeChecks
    {
      @XmlElement(name = "PreUpgradeCheck")
      protected List<PreUpgradeCheck> preUpgradeCheck = new ArrayList<PreUpgradeCheck>();

      public List<PreUpgradeCheck> getPreUpgradeCheck()
      {
        return preUpgradeCheck;
      }

      /** One check: its rule, what broke it, what to do, its findings and its fixup. */
      @XmlAccessorType(XmlAccessType.FIELD)
      public static class PreUpgradeCheck
      {
        @XmlAttribute(name = "ID")
        protected String id;

        @XmlAttribute(name = "Status")
        protected StatusType status;

        @XmlElement(name = "Rule")
        protected MessageType rule;

        @XmlElement(name = "BrokenRule")
        protected MessageType brokenRule;

        @XmlElement(name = "Action")
        protected MessageType action;

        @XmlElement(name = "Detail")
        protected Detail detail;

        @XmlElement(name = "FixUp")
        protected FixUp fixUp;

        public String getID()
        {
          return id;
        }

        public StatusType getStatus()
        {
          return status;
        }

        public MessageType getRule()
        {
          return rule;
        }

        public MessageType getBrokenRule()
        {
          return brokenRule;
        }

        public MessageType getAction()
        {
          return action;
        }

        public Detail getDetail()
        {
          return detail;
        }

        public FixUp getFixUp()
        {
          return fixUp;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Detail
        {
          /**
           * Tells how to read the text content: SQL means the text is a query that lists the
           * findings.
           */
          @XmlAttribute(name = "Type")
          protected DetailType type;

          @XmlValue
          protected String value;

          public DetailType getType()
          {
            return type;
          }

          public String getValue()
          {
            return value;
          }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class FixUp
        {
          /**
           * Type and FixAtStage stay null when absent, so a FixUp without a Type does not mean
           * NONE.
           */
          @XmlAttribute(name = "Type")
          protected FixUpType type;

          @XmlAttribute(name = "FixAtStage")
          protected FixAtStageType fixAtStage;

          public FixUpType getType()
          {
            return type;
          }

          public FixAtStageType getFixAtStage()
          {
            return fixAtStage;
          }
        }
      }
    }
  }
}
