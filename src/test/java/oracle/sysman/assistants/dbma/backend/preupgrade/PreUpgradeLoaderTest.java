/*
 * Reads one pre-upgrade report with PreUpgradeLoader and checks what each handler keeps. The
 * database handler holds name, container and compatibility. The components handler holds component
 * records, with the home substituted into script paths. The init-params handler sorts parameters
 * into update, rename, remove and non-handled lists. ORACLE_HOME is set only while the loader is
 * constructed, because the {ORACLE_HOME} placeholder is resolved then.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import oracle.sysman.assistants.dbma.backend.RemoveParameter;
import oracle.sysman.assistants.dbma.backend.RenameParameter;
import oracle.sysman.assistants.dbma.backend.UpdateParameter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pre-upgrade report read by PreUpgradeLoader and its handlers.
 */
public class PreUpgradeLoaderTest
{
  @TempDir
  Path dir;

  @Test
  void theReportsDatabaseComponentsAndParametersAreRead() throws Exception
  {
    Path xml = dir.resolve("upgrade.xml");
    // The report has three components, of which ZZZ carries no version, status or script, and one
    // entry in each of the four parameter sections.
    Files.write(xml, ("<Upgrade xmlns=\"http://www.oracle.com/Upgrade\"><RDBMSUP>"
        + "<Database name=\"ORCL\" ContainerName=\"CDB$ROOT\" ContainerId=\"1\" version=\"12.2.0.1.0\" Compatibility=\"12.2.0\"/>"
        + "<Components><Component id=\"XDB\" cid=\"XDB\" Version=\"12.2\" status=\"VALID\"/>"
        + "<Component type=\"SERVER\" id=\"RDBMS\" cid=\"RDBMS\" script=\"{ORACLE_HOME}/rdbms/admin/catupgrd.sql\"/>"
        + "<Component id=\"ZZZ\" cid=\"ZZZ\"/></Components>"
        + "<InitParams><Update><Parameter name=\"processes\" atleast=\"300\" type=\"NUMBER\"/>"
        + "<Parameter name=\"compatible\" setThis=\"12.2.0\" type=\"VERSION\"/></Update>"
        + "<Rename><Parameter name=\"old_p\" newName=\"new_p\" newValue=\"v\"/></Rename>"
        + "<Remove><Parameter name=\"gone\" deprecated=\"true\"/><Parameter name=\"dropped\"/></Remove>"
        + "<NonHandled><Parameter name=\"odd\"/></NonHandled></InitParams>"
        + "</RDBMSUP></Upgrade>").getBytes());
    String oldHome = System.getProperty("ORACLE_HOME");
    // Set only around the constructor; the finally block restores the old value or clears the
    // property if there was none.
    System.setProperty("ORACLE_HOME", "/u01/new");
    PreUpgradeLoader loader;
    try
    {
      loader = new PreUpgradeLoader(xml.toString());
    }
    finally
    {
      if (oldHome == null)
        System.clearProperty("ORACLE_HOME");
      else
        System.setProperty("ORACLE_HOME", oldHome);
    }
    DatabaseHandler db = loader.getDatabaseHandler();
    assertEquals("ORCL", db.getName());
    assertEquals("1", db.getContainerId());
    assertEquals("12.2.0", db.getCompatibility());

    Vector comps = loader.getComponentsHandler().getComponentDOs();
    // Three components are listed but only two come back. RDBMS is first and XDB second, which is
    // not document order, and ZZZ is not kept.
    assertEquals(2, comps.size());
    ComponentDO rdbms = (ComponentDO) comps.get(0);
    assertEquals("RDBMS", rdbms.getComponentID());
    // the type comes before the id, so it is not read
    assertNull(rdbms.getType());
    // The substituted path uses the platform's separator, so the expected value is converted the
    // same way.
    assertEquals("/u01/new/rdbms/admin/catupgrd.sql".replace('/', File.separatorChar), rdbms.getComponentScript());
    assertEquals("VALID", ((ComponentDO) comps.get(1)).getStatus());

    InitParamsHandler params = loader.getInitParamsHandler();
    UpdateParameter processes = (UpdateParameter) params.getUpdateParams().get(0);
    UpdateParameter compatible = (UpdateParameter) params.getUpdateParams().get(1);
    // An atleast bound reads as update type 0 and setThis as 1; the value type is 0 for NUMBER and
    // 2 for VERSION.
    assertEquals(0, processes.getUpdateType());
    assertEquals(0, processes.getValueType());
    assertEquals(1, compatible.getUpdateType());
    assertEquals(2, compatible.getValueType());
    RenameParameter rename = (RenameParameter) params.getRenameParams().get(0);
    assertEquals("new_p", rename.getNewName());
    assertEquals("v", rename.getNewValue());
    // deprecated="true" gives true, and a parameter without the attribute gives false.
    assertTrue(((RemoveParameter) params.getRemoveParams().get(0)).isDeprecated());
    assertFalse(((RemoveParameter) params.getRemoveParams().get(1)).isDeprecated());
    // Non-handled parameters are kept as bare names, not parameter objects.
    assertEquals("odd", params.getNonHandledParams().get(0));
    assertEquals("CDB$ROOT", db.getContainerName());
  }
}
