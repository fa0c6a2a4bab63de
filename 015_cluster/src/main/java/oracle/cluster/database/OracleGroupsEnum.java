/*
 * Names each kind of operating system group together with the macro that defines its group name,
 * which ClusterwareInfo matches when it reads config.c.
 */
package oracle.cluster.database;

/** The operating system groups of an Oracle home, each with its name in rdbms/lib/config.c. */
public enum OracleGroupsEnum
{
  OSDBA("SS_DBA_GRP"), OSOPER("SS_OPER_GRP"), OSASM("SS_ASM_GRP"), OSBACKUP("SS_BKP_GRP"),
  OSDG("SS_DGD_GRP"), OSKM("SS_KMT_GRP"), OSRAC("SS_RAC_GRP");

  private final String m_define;

  OracleGroupsEnum(String define)
  {
    m_define = define;
  }

  public String getDefine()
  {
    return m_define;
  }
}
