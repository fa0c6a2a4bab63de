/*
 * Constants shared by the diagnostics classes: message bundles, the local node name, a global
 * verification context, default session timeouts, and the names of report files and directories.
 * Because interface fields are static and final, the bundles, the node name and the context are
 * obtained once, when the interface is first initialized. Three nested enums name the
 * configuration kinds, the platform kinds and a few fixed values.
 */
package oracle.ops.verification.framework.diagnose;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.factory.context.GlobalVerificationContext;
import oracle.ops.verification.framework.util.VerificationUtil;

public interface DiagnosticsConstants extends VerificationConstants
{
    /**
     * Each bundle is loaded through VerificationUtil.getMessageBundle when the interface is
     * initialized; the other diagnose classes read their messages from these fields.
     */
    static MessageBundle s_vfMsgBundle                                 = VerificationUtil.getMessageBundle("Prvf");
    static MessageBundle s_vgMsgBundle                                 = VerificationUtil.getMessageBundle("Prvg");
    static MessageBundle s_vhMsgBundle                                 = VerificationUtil.getMessageBundle("Prvh");
    static MessageBundle s_vpMsgBundle                                 = VerificationUtil.getMessageBundle("Prvp");
    static MessageBundle s_veMsgBundle                                 = VerificationUtil.getMessageBundle("Prve");
    /**
     * Despite the m_ prefix, this is a static constant computed once and never refreshed.
     */
    static String        m_localNode                                   = VerificationUtil.getLocalNode();
    /**
     * The names give these in seconds: a default of 60 and a minimum of 30.
     */
    int                  DEFAULT_CVU_SESSION_TIME_OUT_SECONDS          = 60;
    int                  DEFAULT_MIN_CVU_SESSION_TIME_OUT_SECONDS      = 30;
    /**
     * Pieces of report file names; the prefix and extension are kept separate so that callers can
     * add their own part between them.
     */
    String               DIAG_REPORT_PREFIX                            = "cvu_diag_report";
    String               DIAG_AGENT_REPORT_PREFIX                      = "cvu_agent_diag_report";
    String               DIAG_REPORT_EXTN                              = ".txt";

    String               CRSDATA_DIR                                   = "crsdata";
    String               ORACLE_BASE_ENV                               = "ORACLE_BASE";
    String               CVU_DIR                                       = "cvu";
    String               CHECKS_SUM                                    = "checksum";
    String               DIAG_DIR                                      = "diagnostics";
    String               PERM_OWNER_SCRIPT_NAME                        = "getOwnerShipPermissionsOfPath.sh";
    String               CONFIGURED_CRS_HOME_CKSUM_EXCEPTION_LIST      = "CONFIGURED_CRS_HOME_CHECKSUM_EXCEPTION_LIST";
    String               CONFIGURED_DB_HOME_CKSUM_EXCEPTION_LIST       = "CONFIGURED_DB_HOME_CHECKSUM_EXCEPTION_LIST";
    /**
     * Singleton obtained at interface initialization and shared by all implementors.
     */
    GlobalVerificationContext m_gCtx = GlobalVerificationContext.getInstance();

    public enum ConfigurationType
    {
        CRS, SIHA, ALL
    }

    public enum PlatformConfigurationType
    {
        EXACS, EXACC, DBAAS
    }

    /**
     * Each constant carries a fixed string; ROOT_USER and ROOT_GROUP both return "root", and
     * MAJ_VER returns "19".
     */
    public enum FP_VARIABLES
    {
        ROOT_USER("root"), ROOT_GROUP("root"), MAJ_VER("19");

        private String m_value;

        FP_VARIABLES(String name)
        {
            m_value = name;
        }

        public String getValue()
        {
            return m_value;
        }
    }
}
