/*
 * Defines the tool's command-line options as enum constants, each holding a long keyword, an
 * optional short alias and an optional configuration key name, all fixed when the constant is
 * built. The getters return these strings either bare, with a leading dash as typed on the command
 * line, or in a combined "keyword(alias)" form for usage text. Missing aliases and config keys are
 * stored as empty strings, never null, and the combined getters test that emptiness to choose
 * their format. No string is checked for uniqueness, so several constants share a keyword or
 * alias, and callers tell them apart only by the constant itself.
 */
package oracle.ops.opsctl;

public enum OptEnum {
    /**
     * Constant arguments are, in order, the long keyword, the short alias and the config key name.
     * Fewer arguments select a shorter constructor that fills the missing fields with empty
     * strings.
     */
    ABORT("abort","a"),
    ACFSPATH("acfspath","j","acfs_path"),
    ADDRESS("address","A"),
    /**
     * An explicit empty alias gives the same state as the one-argument constructor, so ADDVM and
     * NAME print alike in the combined forms, showing only the keyword.
     */
    ADDVM("addvm",""),
    ADDKVM("addkvm",""),
    ADDNODE("addnode",""),
    ADMHONLY("adminhelper"),
    ADVERTISE("advertise","N"),
    ALIAS("alias","a"),
    ALL("all","a"),
    APPLICATION_ID("appid",""),
    ASM("asm",""),
    ASMINST("asminstance","s"),
    ASMLISTENER("asmlistener",""),
    AUTOSTART("autostart",""),
    /**
     * AVAILABLE_LIST and AVAILABLE_INST share the keyword "available" but differ in alias ("a"
     * against "i"), and only the first has a config key ("avail").
     */
    AVAILABLE_LIST("available","a","avail"),
    AVAILABLE_INST("available","i"),
    AUXVOLUMES("auxvolumes",""),
    ACCELERATORVOLUMES("acceleratorvols",""),
    ASMNET_NUM("netum",""),
    BRIEF("brief",""),
    CARDINALITY("cardinality","c","cardinality"),
    CATEGORY("category",""),
    CDPNUMBER("cdpnumber",""),
    CHECKEXISTENCE("checkexistence",""),
    CHECKINTERVAL("checkinterval","t"),
    CLBGOAL("clbgoal","j","clbGoal"),
    CLIENT("client",""),
    CLIENT_NAME("clientname", ""),
    CLIENT_TYPE("clienttype",""),
    CLIENTS("clients",""),
    CLIENTCLUSTER("clientcluster",""),
    CLIENTDATA("clientdata",""),
    CLUSTERCONFIG("clusterconfig"),
    CLUSTERGUID("clusterguid"),
    CLUSTERNAME("clustername"),
    CLUSTERNAME_ALIAS("clusternamealias"),
    CLUSTERTYPE("clustertype"),
    CPU_COUNT("cpucount", ""),
    CPU_CAP("cpucap", "", "cpu_cap"),
    COMMIT_OUTCOME("commit_outcome", "", "commit_outcome"),
    COMPATIBLE("compatible",""),
    COUNT("count",""),
    CREATEALIAS("createalias", "c"),
    CREATEPTR("createptr"),
    CREATESRV("createsrv"),
    CREATETXT("createtxt"),
    CREDENTIALS("credentials"),
    CSS_CRITICAL("css_critical", "", "css_critical"),
    CURRENT_NODE("currentnode","c"),
    CV_DESTLOC("destloc", ""),
    DATABASE_D("database",""),
    DATABASE_P("database","p"),
    /**
     * The config key may differ from the keyword: getKeyword() returns "db" here while getCfgKey()
     * returns "dbunique_name".
     */
    DB_D("db", "d", "dbunique_name"),
    DBNAME("dbname","n"),
    DB_POLICY("policy", "y", "mgmt_policy"),
    DB_ROLE("role", "r"),
    DB_TYPE("dbtype", "c", "db_category"),
    DEFAULT_NETNUM("defaultnetnum", "", "default_netnum"),
    DELETE("delete","D"),
    DELETEALIAS("deletealias", "u"),
    DELETEPTR("deleteptr"),
    DELETESRV("deletesrv"),
    DELETETXT("deletetxt"),
    DELETENODE("deletenode",""),
    DEPTYPE("deptype",""),
    DESCRIPTION("description", "", "description"),
    DETAIL("detail","a"),
    DEVICE("device", "d", "volume_device"),
    DISABLEDREASON("disabledreason", "", "disable_reason"),
    DISKGROUP("diskgroup", "g", "diskgroup_name"),
    DISKGROUP_A("diskgroup", "a", "disk_groups"),
    DISKSTRING("diskstring","d"),
    DOMAIN("domain", "d", "db_domain"),
    DOMAIN_DB("domain", "m", "db_domain"),
    DRAIN_TIMEOUT("drain_timeout", "", "drain_timeout"),
    DTP("dtp", "x", "dtp"),
    EDITION("edition", "t", "dfl_edition"),
    EMAIL_ADDRESS("email",""),
    EMPORT("emport","e"),
    ENDPOINTS("endpoints","p"),
    ENV("env","T"),
    ENVS("envs","t"),
    EONSPORT("eonsport","e"),
    EXCLUDEDINTERFACES("excludedinterfaces","X"),
    EXPORTFILE("exportfile",""),
    EXPORTPATH("exportpath",""),
    EXPORTSERVER("exportserver",""),
    EVAL("eval"),
    EXTENDTOLEAF("extendtoleaf"),
    EEUJS("eeujs"),
    EEUJS_DELAY("eeujs_delay"),
    FAILOVER("failover",""),
    FAILBACK("failback", "", "failback_enabled"),
    FILE("file","", "importfile"),
    FIXED("fixed",""),
    FO_DELAY("failoverdelay","w","failoverDelay"),
    FO_RETRIES("failoverretry","z","failoverRetry"),
    FO_METHOD("failovermethod","m","failoverMethod"),
    FO_TYPE("failovertype","e","failoverType"),
    FO_RESTORE("failover_restore", "", "failover_restore"),
    FORCE("force","f"),
    FORWARDDOMAINS("forwarddomains","F"),
    FROMVERSION("sourceversion","s"),
    FSOPTIONS("fsoptions",""),
    FSTYPE("fstype",""),
    FULLVERSION("fullversion",""),
    GLOBAL("global",""),
    GLOBAL_OVERRIDE("global_override",""),
    GH_CREATED("gh",""),
    GROUP("group",""),
    GSDONLY("gsdonly","g"),
    GSM_FLAGS("gsmflags","", "gsm_flags"),
    GUID("guid"),
    HELP("help","h"),
    /**
     * Case is kept as written, because no getter changes case. HELP_H therefore renders as
     * "-HELP(H)" and HELP as "-help(h)".
     */
    HELP_H("HELP","H"),
    HOST("host",""),
    HOME("home",""),
    HOME_NODE("homenode",""),
    HTTP_PORT("httpport",""),
    HTTPDNUMBER("httpdnumber",""),
    HUBSVC("hubsvc", "", "hub_service"),
    ID("id",""),
    IMPORTANCE("importance","i"),
    INNER("inner","S"),
    /**
     * INSTANCE and INSTANCE_LIST hold identical strings ("instance", "i", ""), so every getter
     * returns the same value for both. Only enum identity separates them.
     */
    INSTANCE("instance","i"),
    INSTANCE_LIST("instance","i"),
    INSTANCES("instances","", "instances"),
    INSTPREFIX("instance","i", "inst_prefix"),
    INVITED_NODES("invitednodes",""),
    INVITED_SUBNETS("invitedsubnets",""),
    IPTYPE("iptype",""),
    IMPORTFILE("importfile",""),
    JAVA_SERVICE_NAME("javaservice",""),
    KVM("kvm"),
    LEAF("leaf",""),
    /**
     * The keyword need not match the constant name: LEGACY yields "standard" and "-standard".
     */
    LEGACY("standard",""),
    LISTENER("listener","l"),
    LIST("list",""),
    LOGLEVEL("loglevel","l"),
    LOCAL("local",""),
    MAIL_SERVER_ADDRESS("mailserver", ""),
    MAIL_SERVER_PORT("mailserverport", ""),
    MAC_IP_MAPPING("macipmapping", ""),
    MAX("max","u"),
    MAXCPU("maxcpu", "", "maximum_cpu"),
    MAX_LAG_TIME("maxlag", "", "max_lag_time"),
    MAX_MEMORY("maxmemory", "", "max_memory"),
    MAX_NUMBER("max", "u"),
    MEMORY_TARGET("memorytarget", "", "memory_target"),
    MIN("min","l"),
    MIN_NUMBER("min", "l"),
    MIN_CPUUNIT("mincpuunit", "", "minimum_cpu_unit"),
    MODEL("model",""),
    MODIFYCONFIG("modifyconfig","n"),
    MOUNTPOINTPATH("path", "m", "mountpoint_path"),
    MOUNTOPTIONS("mountoptions","", "mount_options"),
    MOUNTOWNER("mountowner","", "mountpoint_owner"),
    MOUNTGROUP("mountgroup",""),
    MOUNTPERM("mountperm","", "mountpoint_permission"),
    MULTICASTIPADDR("multicastipaddress","m"),
    MULTICASTPORT("multicastport","m"),
    MULTICASTPORTNUM("multicastportnum","p"),
    NAME("name"),
    NAME_EXP("name",""),
    NAMETTL("namettl"),
    NATADDRESS("nataddress"),
    NETNUM("netnum","k","netnum"),
    NETTYPE("nettype"),
    NETTYPE_U("nettype","u"),
    NETTYPE_W("nettype","w"),
    NETWORK("network","k"),
    NEW_INST("newinst","t"),
    NEW_INST_U("newinst","u"),
    NOACFS("noacfs","b"),
    NODE("node"),
    NODE_N("node","n","node_list"),
    NODE_X("node","x", "configured_nodes"),
    NODELIST("nodelist",""),
    NODENAMES("nodenames",""),
    NODISKGROUP("nodiskgroup","z"),
    NONODE("nonode","z"),
    NOPROMPT("noprompt","y"),
    NOREPLAY("noreplay", ""),
    NOTIFICATION("notification", "q", "aqhaNotification"),
    OLD_INST("oldinst","i"),
    ONSLOCALPORT("onslocalport","l"),
    ONSONLY("onsonly","s"),
    ONSREMOTEPORT("onsremoteport","r"),
    OPTIONS("options",""),
    OPTIONVALS("optionsvals","e"),
    ORACLEHOME("oraclehome","o", "oh"),
    OUTPUT("output",""),
    OVMMHOST("ovmmhost",""),
    OVMMPORT("ovmmport",""),
    OVERRIDEPOOLS("overridepools",""),
    PARAMETER("parameter","p"),
    PASSFILE_ADMIN("passfile_admin",""),
    PASSFILE_READONLY("passfile_readonly",""),
    PATH("path",""),
    PDB("pdb", "", "pluggable_database"),
    PDB_POLICY("policy", "", "management_policy"),
    PHASE("phase","p"),
    PING_TARGET("pingtarget", ""),
    PORT("port","p"),
    PQ("pq",""),
    PQPOOL("pqpool", "", "pq_srvpool"),
    PQSERVICE("pqservice",""),
    PREFERRED_LIST("preferred","r", "pref"),
    PREFERRED_LIST_I("preferred","i"),
    PRETB("pretb",""),
    PRIORITY("priority"),
    PROTOCOL("protocol"),
    PROXY("proxy",""),
    PWFILE("pwfile","","password_file"),
    PWFILEBACKUP("pwfilebackup",""),
    PL_PORT("pl_port",""),
    CL_PORT("clport",""),
    NUM_OF_NODES("noofnodes",""),
    QUERY("query","q"),
    QUERYCLUSTER("querycluster"),
    RANK("rank","", "rank_value"),
    REFUSEDDOMAINS("refuseddomains","R"),
    RELOCATE("relocate","r"),
    /**
     * REMOTE's keyword is "flex" and its alias is empty, so getKeywordAliasOpt() returns just
     * "-flex".
     */
    REMOTE("flex", ""),
    REMOTESERVERS("remoteservers","t"),
    REMOTE_START("remotestart", ""),
    REMOVE("remove",""),
    REMOVEVM("removevm",""),
    REMOVEKVM("removekvm",""),
    REPLAY_INIT_TIME("replay_init_time", "", "replay_initiation_time"),
    REPOS("repos",""),
    RESET_STATE("resetstate", "", "resetState"),
    RESOURCE("resource",""),
    RESOLVE("resolve","r"),
    RESTYPE("restype",""),
    RETENTION("retention", "", "retention"),
    REVERT("revert","r"),
    RF("rf",""),
    RIMLISTENER("leaflistener",""),
    RINST("rinst","r"),
    RLBGOAL("rlbgoal","B","rlbGoal"),
    RMIPORT("rmiport","p"),
    RFPOOL("rfpool",""),
    ROLE_SERVICE("role", "l", "service_role"),
    ROLE("role","", "db_role"),
    SCANCLIENT("scanclient"),
    SCANNAME("scanname","n"),
    SCANNUMBER("scannumber","i"),
    SERIALNUMBER("serialnumber",""),
    SERVERPOOLS_KEYWORD("serverpool",""),
    SERVERPOOL("serverpool","g", "srvpool"),
    SERVER_E("server","e", "candidate_nodes"),
    SERVERIP("serverip",""),
    SERVERNAMELIST("serverlist","n"),
    SERVER_N("servers","n"),
    SERVICE("service"),
    SERVICE_NAME("service","s", "name"),
    SERVICE_POLICY("policy", "y", "mgmtPolicy"),
    SESSION_STATE("session_state", "", "session_state"),
    SID("sid",""),
    SKIP("skip","s"),
    SOURCEVERSION("sourceversion","s"),
    SPFILE("spfile","p", "sp_file"),
    SQL_TRANSLATION_PROFILE("sql_translation_profile", "", "sql_translation_profile"),
    SRCNODE("srcnode"),
    STARTOPTION("startoption","s","start_option"),
    STARTOPTION_O("startoption","o","start_option"),
    STARTCONCURRENCY("startconcurrency",""),
    STATEFILE("statefile","s"),
    STATUS("status","s"),
    STOPOPTION("stopoption","t","stop_option"),
    STOPOPTION_O("stopoption","o","stop_option"),
    STOPOPTION_SVC_O("stopsvcoption",""),
    STOPCONCURRENCY("stopconcurrency",""),
    STOPTIMEOUT("stoptimeout",""),
    STORAGE("storage",""),
    SUBDOMAIN("subdomain","d"),
    SUBNET("subnet","S"),
    TABLE_FAMILY_ID("tablefamilyid", "", "table_family_id"),
    TAFPOLICY("tafpolicy","P", "tafpolicy"),
    TARGET_NODE("targetnode","n"),
    TARGET("target"),
    TARGETINSTANCE("targetinstance"),
    TARGETVERSION("targetversion","t"),
    THISVERSION("thisversion",""),
    THISHOME("thishome",""),
    TIMEOUT("timeout","w","online_relocation_timeout"),
    TIMETOLIVE("timetolive"),
    TLS_ENABLED("secure"),
    /**
     * Mixed-case keywords such as "enableTLS" pass through unchanged, so getKeywordOpt() returns
     * "-enableTLS".
     */
    ENABLE_TLS("enableTLS"),
    ENABLE_HTTP_TLS("enableHTTPS"),
    TOPREFER("toprefer","r"),
    TOVERSION("toversion","d"),
    TRANSPORT("transport"),
    TYPE("type",""),
    PORT_RANGE("port_range", ""),
    TEMP_LOC("tmploc", ""),
    UPDATE("update","u"),
    UPGRADE("upgrade","u"),
    USER("user","u", "mountpoint_users"),
    USERNAME("username",""),
    USE_RHPPLSNR("use", ""),
    VALUE("value"),
    VERBOSE("verbose","v"),
    VERIFY("verify","V"),
    VERSION("version","V"),
    VIP("vip","i"),
    VIPLESS("vipless"),
    VIP_P("vip","p"),
    VIPONLY("viponly","a"),
    VM("vm"),
    VOLUME("volume",""),
    VOLUME_V("volume","v","volume_name"),
    WAIT("wait",""),
    WALLET("wallet",""),
    /**
     * WEIGHT is the last constant. The semicolon after it ends the constant list before the fields
     * and constructors.
     */
    WEIGHT("weight")
    ;

    /**
     * Long option name without its dash. Every constant passes a string literal here, so it is
     * never null.
     */
    private String m_keyword;
    /**
     * Short option name without its dash. It is "" when the constant gives no alias, and the
     * combined getters check for that.
     */
    private String m_alias;
    /**
     * Separate key name, "" for constants built with one or two arguments.
     */
    private String m_cfgkey;

    // constructor with alias and a separate config key name
    OptEnum(String keyword, String alias, String cfgkey) {
        m_keyword = keyword;
        m_alias = alias;
        m_cfgkey = cfgkey;
    }

    // constructor with alias and no config key name
    OptEnum(String keyword, String alias) {
        m_keyword = keyword;
        m_alias = alias;
        // An empty string rather than null lets getCfgKey() callers test isEmpty() without a null
        // check.
        m_cfgkey = "";
    }

    // constructor for values with no aliases
    OptEnum(String keyword) {
        m_keyword = keyword;
        // With an empty alias, getKeywordAlias() and getKeywordAliasOpt() fall back to the keyword
        // alone.
        m_alias = "";
        m_cfgkey = "";
    }

    /**
     * Returns the stored key as is. For example, ABORT gives "" and DEVICE gives "volume_device".
     */
    public String getCfgKey() {
        return m_cfgkey;
    }

    public String getKeyword() {
        return m_keyword;
    }

    /**
     * Builds the dashed form on each call. For example, FORCE gives "-force".
     */
    public String getKeywordOpt() {
        return "-" + m_keyword;
    }

    public String getAlias() {
        return m_alias;
    }

    /**
     * Prefixes the alias with a dash without checking it first. For example, FORCE gives "-f".
     */
    public String getAliasOpt() {
        return "-" + m_alias;
    }

    /**
     * Returns the keyword alone when there is no alias, otherwise the keyword followed by the
     * alias in parentheses. For example, FORCE gives "force(f)" and ADDNODE gives "addnode".
     */
    public String getKeywordAlias() {
        if (m_alias.isEmpty())
            return getKeyword();
        else
            return m_keyword + "(" + m_alias + ")";
    }

    /**
     * Same choice as getKeywordAlias() but dashed. Only one dash is added, before the keyword, so
     * DB_D gives "-db(d)" rather than "-db(-d)", and VIPLESS gives "-vipless".
     */
    public String getKeywordAliasOpt() {
        if (m_alias.isEmpty())
            return getKeywordOpt();
        else    
            return "-" + m_keyword + "(" + m_alias + ")";
    }

}
