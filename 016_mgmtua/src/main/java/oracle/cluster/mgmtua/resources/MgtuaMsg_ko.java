/*
 * Supplies Korean text for the mgmtua utility's numbered messages through the standard Java
 * ResourceBundle mechanism. The class keeps one static table that pairs each message number with a
 * three-string array: the localized message, then a "*Cause:" line and an "*Action:" line, which
 * stay in English. Java's bundle machinery calls getContents to get that table and resolves
 * lookups by key. Some messages carry MessageFormat placeholders such as {0}, which the caller
 * must fill in. The "_ko" suffix on the class name is what lets ResourceBundle.getBundle pick this
 * table for a Korean locale.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * Because this extends ListResourceBundle, the base class builds its key lookup from getContents
 * on first use. Any key missing from this table is then resolved through the parent bundle chain
 * that getBundle sets up, ending at the base-name bundle. Each value is a String[] and not a
 * String, so getString on these keys would throw ClassCastException. Callers have to use getObject
 * or getStringArray and then pick element 0 for the message, 1 for the cause and 2 for the action.
 */
public class MgtuaMsg_ko extends ListResourceBundle implements MgtuaMsgID
{

   /**
    * Returns the shared static table itself rather than a copy. The base class reads it to build
    * its lookup, so changing the array after first use would not change what lookups return.
    */
   @Override
   public Object[][] getContents() { return contents; }

   /**
    * Keys are message numbers kept as strings, so callers must look up "1708", not an int. The
    * order of rows does not affect lookup, and each key appears once here. In rows that contain a
    * placeholder, such as 1708, 1805 and 1913, single quotes are written doubled, because
    * MessageFormat prints '' as one quote and would treat a lone quote as the start of quoted text
    * that is not substituted. Rows 1721 and 1722 use three arguments. For example, formatting with
    * 512, a path and 300 produces a message naming a 512 MB backup set and 300 MB free at that
    * path. The last row, "99999", uses bare cause and action strings without the "*Cause:" and
    * "*Action:" prefixes.
    */
   private static final Object[][] contents =
   {

{ "1001"         , 
new String[] { "기능이 존재하지 않습니다.", 
               "*Cause: None", 
               "*Action: None"}},
{ "1136"        , 
new String[] { "MGMTDB의 시스템 스키마 업그레이드를 실패했습니다.", 
               "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n" +
               "         encountered an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1141"                   , 
new String[] { "명령을 루트로 실행할 수 없습니다.", 
               "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n" +
               "         because the command had to be run as the Grid Infrastructure\n" +
               "         user.", 
               "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."}},
{ "1151"                   , 
new String[] { "도메인 서비스 클러스터에 멤버 클러스터가 없습니다.", 
               "*Cause: Status Message", 
               "*Action: None"}},
{ "1700"                , 
new String[] { "이 유틸리티는 Oracle GIMR(Grid Infrastructure Management Repository) 이전에 사용됩니다.\n" +
               "사용법: mgmtua [<verb> <options>]\n" +
               "다음 동사가 도메인 서비스 클러스터에서 지원됩니다.\n" +
               "    upgrade - -local 또는 -member 옵션으로 지정된 로컬 클러스터 또는 멤버 클러스터에 대한 GIMR 버전을 업그레이드합니다.\n" +
               "    downgrade - -local 또는 -member 옵션으로 지정된 로컬 클러스터 또는 멤버 클러스터에 대한 GIMR 버전을 다운그레이드합니다.\n" +
               " preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - 지정된 노드에서 지정된 backupLocation이 GIMR 업그레이드 수행 전 백업을 수행하기에 충분한 공간을 갖고 있는지 여부를 확인합니다.", 
               "*Cause: None", 
               "*Action: None"}},
{ "1701"                , 
new String[] { "이 유틸리티는 Oracle GIMR(Grid Infrastructure Management Repository) mgmtua upgrade {-local -oldOracleHome <oracleHome> [-skipRMANBackup | -backupLocation <backupLocation>]| -member [-fromVersion <from_version>]}을 업그레이드하기 위해 사용됩니다.\n" +
               " 사용법: mgmtua upgrade <options>\n" +
               "    -local - 로컬 클러스터에 대한 GIMR 버전을 업그레이드합니다. \n" +
               "    -oldOracleHome - 원본 Oracle Home\n" +
               "    -backupLocation  - RMAN 백업 디렉토리\n" +
               "    -skipRMANBackup - RMAN 백업이 필요한지 여부입니다.\n" +
               "    -member - 해당 멤버 클러스터에 대해 GIMR 버전을 업그레이드합니다.\n" +
               "    -fromVersion <base version> - 멤버 클러스터 작업에 대한 기본 버전입니다.\n",
               "*Cause: None", 
               "*Action: None"}},
{ "1702"                , 
new String[] { "이 유틸리티는 Oracle GIMR(Grid Infrastructure Management Repository) 다운그레이드에 사용됩니다.\n" +
               "사용법: mgmtua downgrade <options>\n" +
               "    -local - 로컬 클러스터에 대한 GIMR 버전을 다운그레이드합니다.\n" +
               "    -member - 해당 멤버 클러스터에 대한 GIMR 버전을 다운그레이드합니다.\n" +
               "    -oldOracleHome <downgrade_target_Home> - 대상 GIMR 버전에 대한 Oracle 홈입니다.\n" +
               "    -toVersion <target version> - 다운그레이드 작업에 대한 대상 버전입니다.\n " ,
               "*Cause: None", 
               "*Action: None"}},
{ "1703"                , 
new String[] { "'mgmtua' 명령의 구문이 올바르지 않습니다.", 
               "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n" +
               "         was incorrect.", 
               "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
               "         as described in the command usage."}},
{ "1704"          , 
new String[] { "'mgmtua' 명령의 -fromVersion 옵션에 지정된 버전이 인식되지 않습니다.", 
               "*Cause: The command 'mgmtua' was rejected because the version specified\n" +
               "         in the '-fromVersion' option was not recognized.", 
               "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
               "         as described in the command usage."}},
{ "1705"          , 
new String[] { "GIMR 버전 변경이 필요하지 않습니다.", 
               "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n" +
               "         already at GI stack version.", 
               "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
               "         as described in the command usage."}},
{ "1706"          , 
new String[] { "'mgmtua'가 현재 노드에서 실행 중이 아닙니다.", 
               "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n" +
               "         not running in current node.", 
               "*Action: Run the mgmtua at the node specified."}},
{ "1707"            , 
new String[] { "내부 오류가 발생했습니다.", 
               "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n" +
               "         error. The accompanying messages provide detailed failure information.", 
               "*Action: Contact Oracle Support Services."}},
{ "1708"          , 
new String[] { "''-fromVersion'' 옵션에 지정된 버전이 GIMR 버전({0})과 일치하지 않습니다.", 
               "*Cause: The command ''mgmtua'' was rejected because the version specified in\n" +
               "         the ''-fromVersion'' option did not match the version found in the\n" +
               "         Grid Infrastructure Management Repository (GIMR).", 
               "*Action: Retry the operation, specifying the indicated version for the\n" +
               "         value of the ''-fromVersion'' option."}},
{ "1709"        , 
new String[] { "''-fromVersion'' 옵션에 지정된 버전은 현재 GI 소프트웨어 버전({0})보다 이전 버전이어야 합니다.", 
               "*Cause: The command ''mgmtua'' was rejected because the version specified in\n" +
               "         the ''-fromVersion'' option was not less than the current Grid\n" +
               "         Infrastructure(GI) software version.", 
               "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n" +
               "         option that is lower than the indicated current GI software\n" +
               "         version."}},
{ "1710"       , 
new String[] { "GIMR에 대한 기반 구조 스키마 업그레이드를 실패했습니다.", 
               "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n" +
               "         Management Repository (GIMR) failed because one or more Plugable\n" +
               "         Databases were not in the OPEN state.", 
               "*Action: Ensure that all of the Plugable Databases are open and retry the\n" +
               "         operation."}},
{ "1711"               , 
new String[] { "부적합한 12.2.0.1 이전 버전이 'mgmtua'에 지정되었습니다.", 
               "*Cause: The 'mgmtua' command was rejected because the version specified was\n" +
               "         less than 12.2.0.1.  The 'mgmtua' operation supports only version\n" +
               "         12.2.0.1 or later.", 
               "*Action: Retry the mgmtua command with proper version support."}},
{ "1712"        , 
new String[] { "부적합한 -force 옵션", 
               "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n" +
               "         'mgmtua downgrade' operation was rejected because the command was\n" +
               "         reissued with the -force option.", 
               "*Action: To complete a partial upgrade or downgrade operation after\n" +
               "         addressing the issues that caused it to fail, reissue the original\n" +
               "         command."}},
{ "1713"       , 
new String[] { "부적합한 -resume 옵션", 
               "*Cause: An attempt to undo the effects of a partially completed\n" +
               "         'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n" +
               "         command was reissued with the -resume option.", 
               "*Action: Retry the mgmtua command without the -resume option."}},
{ "1714"             , 
new String[] { "'mgmtua'에 대한 -toVersion 옵션이 누락되었습니다.", 
               "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n" +
               "         was not specified.", 
               "*Action: Retry the mgmtua command with the -toVersion option."}},
{ "1715"             , 
new String[] { "GIMR 버전이 12.2.0.1입니다. 더 이상 다운그레이드를 수행할 수 없습니다.", 
               "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n" +
               "         Infrastructure Management Repository (GIMR) version was already\n" +
               "         12.2.0.1, the minimum supported version.", 
               "*Action: None."}},
{ "1716"             , 
new String[] { "GIMR 백업 위치가 존재합니다.", 
               "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n" +
               "         Infrastructure Management Repository (GIMR) backup already\n" +
               "         existed in the default location, and it would be overwritten.", 
               "*Action: Copy the existing backup to another location and then retry the\n" +
               "         operation."}},
{ "1717"             , 
new String[] { "서버 클러스터에 대한 GIMR 작업이 DSC 또는 독립형 클러스터가 아닌 클러스터에서 시작되었습니다.", 
               "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
               "         Infrastructure Management Repository (GIMR) operation for server\n" +
               "         cluster was initiated from a cluster that was neither a Domain\n" +
               "         Services Cluster nor a standalone cluster.", 
               "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
               "         as described in the command usage."}},
{ "1718"             , 
new String[] { "클라이언트 클러스터에 대한 GIMR 작업이 멤버 클러스터가 아닌 클러스터에서 시작되었습니다.", 
               "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
               "         Infrastructure Management Repository (GIMR) operation for client\n" +
               "         cluster was initiated from a cluster that was not a member cluster.", 
               "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
               "         as described in the command usage."}},
{ "1719"            , 
new String[] { "mgmtua upgrade -local 명령에 지정된 RMAN 백업 위치가 존재하지 않습니다.", 
               "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n" +
               "         backup location specified in the command did not exist.", 
               "*Action: Retry the operation specifying an existing location for the\n" +
               "         RMAN backup."}},
{ "1720"                , 
new String[] { "지정된 위치 {0}에서 사용 가능한 공간 검사를 실패했습니다.", 
               "*Cause: An attempt to check available space in the indicated location\n" +
               "         failed. This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1721"                , 
new String[] { "지정된 위치에 Grid Infrastructure Management Repository 백업에 대한 공간이 부족합니다. GIMR 백업 집합은 {0}MB입니다. {1} 파일에서 사용 가능한 공간은 {2}MB입니다.", 
               "*Cause: None", 
               "*Action: None"}},
{ "1722"                , 
new String[] { "지정된 위치에 Grid Infrastructure Management Repository 백업에 대한 공간이 충분합니다. GIMR 백업 집합은 {0}MB입니다. {1} 파일에서 사용 가능한 공간은 {2}MB입니다.", 
               "*Cause: None", 
               "*Action: None"}},
{ "1723"                , 
new String[] { "최상위 레벨 키 {0}이(가) OCR에 존재하지 않습니다.", 
               "*Cause: The indicated top level key was not created in the Oracle\n" +
               "         Clusterware Repository (OCR). This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1724"                , 
new String[] { "OCR 작업을 실패했습니다.", 
               "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n" +
               "         an internal error.", 
               "*Action: Contact Oracle Support Services."}},


{ "1801"                , 
new String[] { "GIMR 데이터베이스 업그레이드 작업에 대한 필요 조건 검사를 실패했습니다.", 
               "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n" +
               "         Grid Infrastructure Management Repository (GIMR) database failed.\n" +
               "         This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1802"                , 
new String[] { "GIMR 데이터베이스 업그레이드 작업에 대한 DBUA 작업을 실패했습니다. ", 
               "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
               "         (GIMR) failed while executing a Database Upgrade Assistant\n" +
               "         (DBUA) operation. This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1803"                , 
new String[] { "사전 업그레이드 수정 스크립트를 실패했습니다.", 
               "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
               "         (GIMR) was aborted because the pre-upgrade fix up script failed.\n" +
               "         This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1804"                , 
new String[] { "사후 업그레이드 수정 스크립트를 실패했습니다.", 
               "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
               "         (GIMR) was aborted because the post-upgrade fix up script failed.\n" +
               "         This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1805"                , 
new String[] { "표시된 복구 관리자(RMAN) 백업 위치 {0}이(가) 비어 있지 않습니다.", 
               "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
               "         indicated Recovery Manager (RMAN) backup location was not empty.", 
               "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
               "         backup location."}},
{ "1806"                , 
new String[] { "RMAN 백업 위치 {0}이(가) 디렉토리가 아니라 파일입니다.", 
               "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
               "         indicated Recovery Manager (RMAN) backup location was a file, not\n" +
               "         a directory.", 
               "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
               "         backup location."}},
{ "1807"                , 
new String[] { "기본 RMAN 백업 위치 {0} 생성을 실패했습니다.", 
               "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
               "         indicated default Recovery Manager (RMAN) backup location was not\n" +
               "         created. This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1808"                , 
new String[] { "현재 홈이 Windows 보안 홈인지 여부를 확인할 수 없습니다.", 
               "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
               "         failed while checking that the current home was secured. This\n" +
               "         was an internal error.", 
               "*Action: Contact Oracle Support Services."}},
{ "1809"                , 
new String[] { "Windows 보안 홈에 대한 비밀번호를 검색할 수 없습니다.", 
               "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
               "         failed because the password for the current secured home could not\n" +
               "         be retrieved. This was an internal error.", 
               "*Action: Contact Oracle Support Services."}},

{ "1900" , 
new String[] {"{0} 위치의 GIMR 백업 파일을 다운그레이드 작업이 시작된 노드인 {1} 노드에서 액세스할 수 없습니다. 백업을 생성한 업그레이드는 {2} 노드에서 시작되었습니다.", 
                "*Cause: An attempt to downgrade the Grid Infrastructure Management\n" +
               "         Repository(GIMR) was rejected because the indicated backup file\n" +
               "         location was not accessible from the first indicated node. A backup\n" +
               "         was created at that location by a previous attempt to upgrade the\n" +
               "         GIMR, which was launched from the second indicated node.",
               "*Action: Either\n" +
               "         - Retry the downgrade operation, initiating it from the node\n" +
               "         from which the prior upgrade was launched, or\n" +
               "         - Continue the downgrade on the current node.\n" +
               "         If the upgrade is continued on the current node, the GIMR will be\n" +
               "         recreated, and all the data it previously contained will be lost."}},

{ "1901" , 
new String[] {"{0} 위치의 GIMR 백업 파일을 {1} 노드에서 액세스할 수 없습니다.", 
               "*Cause: An attempt to downgrade the Grid Infrastructure Management\n" +
               "         Repository(GIMR) could not access the GIMR backup files. The GIMR\n" +
               "         was recreated, and all data it previously contained was lost.",
               "*Action: None."}},

{ "1902" , 
new String[] {"GIMR이 이미 {0} 버전으로 다운그레이드되었습니다.", 
               "*Cause: None",
               "*Action: None"}},

{ "1903" , 
new String[] {"멤버 클러스터 PDB가 이미 {0} 버전으로 다운그레이드되었습니다.", 
               "*Cause: None",
               "*Action: None"}},

{ "1904" , 
new String[] {"GIMR 데이터베이스가 이미 필요한 버전임: {0}.", 
               "*Cause: None",
               "*Action: None"}},

{ "1905" , 
new String[] {"소스 홈에 이전을 위한 PDB가 포함되지 않았습니다.", 
               "*Cause: None",
               "*Action: None"}},

{ "1906" , 
new String[] {"플러그인된 PDB의 시스템 스키마 업그레이드를 실패했습니다.", 
               "*Cause: None",
               "*Action: None"}},

{ "1907" , 
new String[] {"PDB {0} 플러그인을 실패했습니다.", 
               "*Cause: None",
               "*Action: None"}},

{ "1908" , 
new String[] {"이전에 실패한 업그레이드 시도 기록이 없으므로 나열된 PDB를 플러그인할 수 없습니다.", 
               "*Cause: None",
               "*Action: None"}},

{ "1909" , 
new String[] {"부분 업그레이드 대상이 되는 PDB 입력 목록이 부정확합니다.", 
               "*Cause: Input PDB might not exist in GIMR or it is plugged in already.",
               "*Action: Provides names of the PDBs not plugged in."}},

{ "1910" , 
new String[] {"GIMR 리소스 수정을 실패했습니다.", 
               "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n" +
               "         Repository (GIMR) was failed. This was an internal error.",
               "*Action: Contact Oracle Support Services."}},

{ "1911" , 
new String[] {"GIMR 시작을 실패했습니다.", 
               "*Cause: An attempt to start up the  Grid Infrastructure Management\n" +
               "         Repository (GIMR) was failed. This was an internal error.",
               "*Action: Contact Oracle Support Services."}},

{ "1912" , 
new String[] {"GIMR 다운그레이드를 실패했습니다.", 
               "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n" +
               "         Repository (GIMR) was failed. This was an internal error.",
               "*Action: Contact Oracle Support Services."}},

{ "1913" , 
new String[] {"Grid Infrastructure 사용자로, ''rootcrs -downgrade'' 및 ''crsctl start crs'' 단계를 실행한 후 다운그레이드 스크립트가 성공적으로 완료된 노드 중 하나에서 다음 명령을 실행합니다.\n" +
               "  {0}/bin/srvctl modify mgmtdb -spfile {1}",
               "*Cause: None",
               "*Action: None"}},

{ "1914" , 
new String[] {"mc 업그레이드 후 DSC 다운그레이드는 허용되지 않습니다.", 
               "*Cause: None",
               "*Action: None"}},



{ "99999" , 
new String[] {"더미 메시지", 
               "원인", 
                "조치"
               }},


   };

}
