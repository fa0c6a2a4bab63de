/*
 * Supplies Brazilian Portuguese display text for database upgrade and move work: operation and
 * step names, page and table labels, init-parameter change headings, cluster and service details,
 * recovery options, and success or failure messages. The text is stored as a fixed table of key
 * and value pairs, and the standard Java resource bundle machinery serves it. A caller asks
 * java.util.ResourceBundle.getBundle for the base name
 * oracle.sysman.assistants.dbma.backend.StringList with the pt_BR locale, which resolves to this
 * class by its suffix, and then looks up each string by key. Keys must match exactly, including
 * case and trailing punctuation: "NAME:" and "NAME" are separate entries. Some values hold
 * placeholders such as {0} and {1} for the caller to fill. With java.text.MessageFormat, for
 * example, "Fazendo upgrade de {0}" with the argument "db1" gives "Fazendo upgrade de db1".
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ListResourceBundle;

public class StringList_pt_BR extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this method when it builds its lookup map. Each inner array must be
   * exactly a String key followed by its value, and the base class throws NullPointerException if
   * either one is null. When a key appears more than once, the later pair replaces the earlier one
   * in the map. The two "STATUS" pairs hold the same text, so a lookup gets "Status" either way.
   * Key order inside the table has no effect on lookups, only on which duplicate wins.
   */
  public Object[][]
  getContents()
  {
    // Returns the shared static array itself rather than a copy. The lookup map is built once per
    // bundle instance, so each key then resolves to the value object that was in the table at that
    // moment. Every instance of this class reads the same table.
    return contents;
  }

  // contents of multi language strings resource bundle
  static final Object[][] contents =
  {
    // the names of the operations
    {"OP_NAME","Fazendo upgrade de {0}"},
    {"BACKUP_NAME","Backup do Banco de Dados"},
    {"BACKUP_OP_NAME","Executando Backup do Banco de Dados"},
    {"PRE_MIG_NAME","Pr\u00e9-upgrade"},
    {"CDB_ROOT_PRE_MIG_NAME","Pr\u00e9-upgrade de Raiz do CDB"},
    {"PDB_SEED_PRE_MIG_NAME","Pr\u00e9-upgrade do Seed do PDB"},
    {"PDBS_PRE_MIG_NAME","Pr\u00e9-upgrade do PDBS"},
    {"CDB_ROOT_PRE_MIG_OP_NAME","Executando o Pr\u00e9-upgrade de Raiz do CDB"},
    {"PDB_SEED_PRE_MIG_OP_NAME","Executando o Pr\u00e9-upgrade do Seed do PDB"},
    {"PDBS_PRE_MIG_OP_NAME","Executando Pr\u00e9-upgrade do PDBS"},
    {"PRE_MIG_OP_NAME","Executando Pr\u00e9-upgrade"},
    {"RDBMS_UPG_NAME","Upgrade do RDBMS"},
    {"CDB_ROOT_RDBMS_UPG_NAME","Upgrade do RDBMS da Raiz do CDB"},
    {"PDB_SEED_RDBMS_UPG_NAME","Upgrade do RDBMS do Seed do PDB"},
    {"PDBS_RDBMS_UPG_NAME","Upgrade do RDBMS do PDBS"},
    {"RDBMS_UPG_OP_NAME","Fazendo Upgrade do RDBMS"},
    {"CDB_ROOT_RDBMS_UPG_OP_NAME","Executando o Upgrade do RDBMS da Raiz do CDB"},
    {"PDB_SEED_RDBMS_UPG_OP_NAME","Executando o Upgrade do RDBMS do Seed do PDB"},
    {"PDBS_RDBMS_UPG_OP_NAME","Fazendo Upgrade do RDBMS do PDBS"},
    {"POST_MIG_OP_NAME","Executando P\u00f3s-upgrade"},
    {"CDB_ROOT_POST_MIG_OP_NAME","Executando o P\u00f3s-upgrade de Raiz do CDB"},
    {"PDB_SEED_POST_MIG_OP_NAME","Executando o P\u00f3s-upgrade do Seed do PDB"},
    {"PDBS_POST_MIG_OP_NAME","Executando P\u00f3s-upgrade do PDBS"},
    {"POST_MIG_NAME","P\u00f3s-Upgrade"},
    {"CDB_ROOT_POST_MIG_NAME","P\u00f3s-upgrade de Raiz do CDB"},
    {"PDB_SEED_POST_MIG_NAME","P\u00f3s-upgrade do Seed do PDB"},
    {"PDBS_POST_MIG_NAME","P\u00f3s-upgrade do PDBS"},
    {"EM_CONFIGURATION_NAME","Reposit\u00f3rio do Enterprise Manager"},
    {"EM_CONFIGURATION_LABEL","Enterprise Manager"},
    {"EM_CONFIGURATION_OP_NAME","Criando o Reposit\u00f3rio do Enterprise Manager"},
    {"TZ_UPGRADE_LABEL", "Upgrade de Fuso Hor\u00e1rio"},
    {"CUSTOM_SCRIPT_NAME","Script Personalizado"},
    {"CUSTOM_SCRIPT_OP_NAME","Executando Scripts Personalizados"},
    {"PRE_CUSTOM_SCRIPT_NAME","Script Personalizado de Pr\u00e9-upgrade"},
    {"PRE_CUSTOM_SCRIPT_OP_NAME","Executando Scripts Personalizados de Pr\u00e9-upgrade"},
    {"POST_CUSTOM_SCRIPT_NAME","Script Personalizado de P\u00f3s-upgrade"},
    {"POST_CUSTOM_SCRIPT_OP_NAME","Executando Scripts Personalizados de P\u00f3s-upgrade"},
    {"UPGRADE_ASM_NAME","Upgrade do ASM"},
    {"UPGRADE_ASM_OP_NAME","Fazendo upgrade do ASM"},
    {"UPGRADE_TZ_NAME","Upgrade de Fuso Hor\u00e1rio"},
    {"CDB_ROOT_UPGRADE_TZ_NAME","Upgrade de Fuso Hor\u00e1rio da Raiz do CDB"},
    {"PDB_SEED_UPGRADE_TZ_NAME","Upgrade de Fuso Hor\u00e1rio do Seed do PDB"},
    {"PDBS_UPGRADE_TZ_NAME","Upgrade de Fuso Hor\u00e1rio do PDBS"},
    {"UPGRADE_TZ_OP_NAME","Fazendo Upgrade do Fuso Hor\u00e1rio"},
    {"CDB_ROOT_UPGRADE_TZ_OP_NAME","Fazendo Upgrade do Fuso Hor\u00e1rio da Raiz do CDB"},
    {"PDB_SEED_UPGRADE_TZ_OP_NAME"," Fazendo Upgrade do Fuso Hor\u00e1rio do Seed do PDB"},
    {"PDBS_UPGRADE_TZ_OP_NAME","Fazendo Upgrade do Fuso Hor\u00e1rio do PDBS"},
    {"EM_CONFIG_UPGRADE_NAME","Configura\u00e7\u00e3o do Enterprise Manager"},
    {"EM_CONFIG_UPGRADE_OP_NAME","Configurando o Banco de Dados com o Enterprise Manager"},
    {"GENERATE_SUMMARY_OP_NAME","Gerando Resumo"},
    {"GENERATE_SUMMARY_NAME","Gerar Resumo"},
    {"MOVE_DATABASE_FILES_NAME","Mover Arquivos de Banco de Dados"},
    {"RENAME_DATABASE_NAME", "Renomear Banco de Dados"},

    // step names
    {"STEP_PRE_UPG_STEPS","Etapas Pr\u00e9-upgrade"},
    {"STEP_CDB_ROOT_PRE_UPG_STEPS","Etapas Pr\u00e9-upgrade de Raiz do CDB"},
    {"STEP_CDB_ROOT_PRE_UPG_STEPS_DESC","Pr\u00e9-upgrade (Raiz do CDB)"},
    {"STEP_PDB_SEED_PRE_UPG_STEPS","Etapas Pr\u00e9-upgrade de Seed do PDB"},
    {"STEP_PDB_SEED_PRE_UPG_STEPS_DESC","Pr\u00e9-upgrade (Seed do PDB)"},
    {"STEP_PDBS_PRE_UPG_STEPS","Etapas Pr\u00e9-upgrade do PDBS"},
    {"STEP_PDBS_PRE_UPG_STEPS_DESC","Pr\u00e9-upgrade (PDBS)"},
    {"STEP_PRE_UPG_SCRIPT","Etapa Pr\u00e9-upgrade de Scripts Personalizados"},
    {"STEP_PRE_UPG","Etapa Pr\u00e9-upgrade"},
    {"STEP_CDB_ROOT_PRE_UPG","Etapa Pr\u00e9-upgrade de Raiz do CDB"},
    {"STEP_CDB_ROOT_PRE_UPG_DESC","Executando Tarefas Pr\u00e9-upgrade"},
    {"STEP_PDB_SEED_PRE_UPG","Etapa Pr\u00e9-upgrade de Seed do PDB"},
    {"STEP_PDBS_PRE_UPG", "Etapa de Upgrade de PDBSPre"},
    {"STEP_DB_UPG_STEPS","Etapas de Upgrade do Banco de Dados"},
    {"STEP_CDB_ROOT_DB_UPG_STEPS","Etapas de Upgrade de Banco de Dados da Raiz do CDB"},
    {"STEP_CDB_ROOT_DB_UPG_STEPS_DESC","Upgrade de Banco de Dados (Raiz do CDB)"},
    {"STEP_PDB_SEED_DB_UPG_STEPS","Etapas de Upgrade do Banco de Dados do Seed do PDB"},
    {"STEP_PDB_SEED_DB_UPG_STEPS_DESC","Upgrade de Banco de Dados (Seed do PDB)"},
    {"STEP_PDBS_DB_UPG_STEPS","Etapas de Upgrade do Banco de Dados do PDBS"},
    {"STEP_PDBS_DB_UPG_STEPS_DESC","Upgrade do Banco (PDBS)"},
    {"STEP_CFG_DB_IN_NEW_HOME","Configura\u00e7\u00e3o do Banco de Dados no Novo Oracle Home"},
    {"STEP_PDB_SEED_CFG_DB_IN_NEW_HOME","Etapa de Configura\u00e7\u00e3o do Seed do PDB no Novo Oracle Home"},
    {"STEP_PDBS_CFG_DB_IN_NEW_HOME","Etapa de Configura\u00e7\u00e3o do PDBS no Novo Oracle Home"},
    {"STEP_DB_COMP_UPG","Upgrade do Banco de Dados e de Componentes"},
    {"STEP_CDB_ROOT_DB_COMP_UPG","Upgrade de Componentes da Raiz do CDB"},
    {"STEP_PDB_SEED_DB_COMP_UPG","Upgrade de Componentes dos Seeds do PDB"},
    {"STEP_PDBS_DB_COMP_UPG","Upgrade de Componentes do PDBS"},
    {"STEP_POST_DB_UPG_SCRIPTS","Executando P\u00f3s-upgrade de Scripts do Banco de Dados"},
    {"STEP_PDB_SEED_POST_DB_UPG_SCRIPTS","Etapa Scripts P\u00f3s-upgrade de Banco de Dados de Seed do PDB"},
    {"STEP_PDBS_POST_DB_UPG_SCRIPTS","Etapa Scripts P\u00f3s-upgrade de Banco de Dados do PDBS"},
    {"STEP_POST_UPG_STEPS","Etapas P\u00f3s-upgrade"},
    {"STEP_CDB_ROOT_POST_UPG_STEPS","Etapas P\u00f3s-upgrade de Raiz do CDB"},
    {"STEP_CDB_ROOT_POST_UPG_STEPS_DESC","P\u00f3s-upgrade (Raiz do CDB)"},
    {"STEP_PDB_SEED_POST_UPG_STEPS","Etapas P\u00f3s-upgrade de Seed do PDB"},
    {"STEP_PDB_SEED_POST_UPG_STEPS_DESC","P\u00f3s-upgrade (Seed do PDB)"},
    {"STEP_PDBS_POST_UPG_STEPS","Etapas de P\u00f3s-upgrade do PDBS"},
    {"STEP_PDBS_POST_UPG_STEPS_DESC","P\u00f3s-upgrade (PDBS)"},
    {"STEP_POST_UPG","Executando Tarefas P\u00f3s-upgrade"},
    {"STEP_CDB_ROOT_POST_UPG","Etapa P\u00f3s-upgrade de Raiz do CDB"},
    {"STEP_PDB_SEED_POST_UPG","Etapa P\u00f3s-upgrade de Seed do PDB"},
    {"STEP_PDBS_POST_UPG","Etapa P\u00f3s-upgrade do PDBS"},
    {"STEP_POST_UPG_SCRIPT","Etapa P\u00f3s-upgrade de Scripts Personalizados"},
    {"STEP_TZ_UPG","Upgrade de Fuso Hor\u00e1rio"},
    {"STEP_CDB_ROOT_TZ_UPG","Etapa de Upgrade de Fuso Hor\u00e1rio da Raiz do CDB"},
    {"STEP_PDB_SEED_TZ_UPG","Etapa de Upgrade de Fuso Hor\u00e1rio do Seed do PDB"},
    {"STEP_PDBS_TZ_UPG","Etapa de Upgrade de Fuso Hor\u00e1rio do PDBS"},
    {"STEP_GEN_SUMMARY","Gerar Resumo"},
    {"STEP_MOVE_DATABASE_FILES","Etapa de Movimenta\u00e7\u00e3o de Arquivos de Banco de Dados"},

    //labels
    {"DATABASE_NAME_LABEL","Nome do Banco de Dados"},
    {"CURR_OHOME_LABEL","Oracle Home de Origem"},
    {"CURR_DB_VER_LABEL","Vers\u00e3o do Banco de Dados de Origem"},
    {"TARG_OHOME_LABEL","Oracle Home de Destino"},
    {"TARG_DB_VER_LABEL","Vers\u00e3o do Banco de Dados de Destino"},
    {"BKUP_LOC_LABEL","Localiza\u00e7\u00e3o do Backup"},
    {"BKUP_AVAIL_SPACE_LABEL","Espa\u00e7o Dispon\u00edvel (MB)"},
    {"BKUP_SPACE_NEEDED_LABEL","Espa\u00e7o Necess\u00e1rio (MB)"},
    {"BKUP_SUMMARY_LABEL","O Banco de Dados pode ser restaurado executando-se o script \"{0}\" a partir da localiza\u00e7\u00e3o do backup.\nOBSERVA\u00c7\u00c3O: Esta opera\u00e7\u00e3o remover\u00e1 todas as altera\u00e7\u00f5es de upgrade feitas pelo Assistente de Upgrade de Bancos de Dados."},
    {"UPGRADE_TZ_SUMMARY_LABEL","Os dados da vers\u00e3o do fuso hor\u00e1rio e de TIMESTAMP WITH TIME ZONE do Banco de Dados foram submetidos a upgrade com sucesso da vers\u00e3o {0} para a vers\u00e3o {1}."},

    {"NEW_DBNAME_LABEL", "Novo Nome do Banco de Dados"},

    // database components
    {"MIGRATION_COMPONENTS","Componentes do Banco de Dados para Upgrade:"},
    {"DATABASE_COMPONENTS","Componentes do Banco de Dados"},
    {"MANUAL_MIGRATION","Componentes do Banco de Dados que precisam de upgrade manual:"},
    {"DEFAULT_MIGRATION_MANUAL_DOC","Oracle Database Upgrade Guide"},
    // init.ora changes
    {"INIT_CHANGES_TITLE","Altera\u00e7\u00f5es no Par\u00e2metro de Inicializa\u00e7\u00e3o"},
    {"INIT_CHANGES","As altera\u00e7\u00f5es a seguir ser\u00e3o feitas nos par\u00e2metros de inicializa\u00e7\u00e3o:"},
    {"INIT_CHANGES_DONE","As seguintes altera\u00e7\u00f5es foram feitas nos par\u00e2metros de inicializa\u00e7\u00e3o:"},
    {"ADD_PARAMS","Par\u00e2metros a serem adicionados:"},
    {"ADD_PARAMS_DONE","Par\u00e2metros Adicionados:"},
    {"UPDATE_PARAMS","Par\u00e2metros a serem atualizados:"},
    {"UPDATE_PARAMS_DONE","Par\u00e2metros Atualizados:"},
    {"RENAME_PARAMS","Par\u00e2metros a serem renomeados:"},
    {"RENAME_PARAMS_DONE","Par\u00e2metros Renomeados:"},
    {"OBSOLETE_PARAMS","Par\u00e2metros a serem removidos:"},
    {"OBSOLETE_PARAMS_DONE","Par\u00e2metros Removidos:"},
    {"UNHANDLED_PARAMS","Par\u00e2metros a serem comentados:"},
    {"UNHANDLED_PARAMS_DONE","Par\u00e2metros Comentados:"},
    {"DEPRECATED_PARAMS","Par\u00e2metros que ser\u00e3o descontinuados:"},
    {"DEPRECATED_PARAMS_DONE", "Par\u00e2metros Obsoletos:"},

    // database area
    {"DATABASE_AREA_OPTION", "Usar Localiza\u00e7\u00e3o Comum para Todos os Arquivos de Banco de Dados"},
    {"DATABASE_FILE_LOCATION", "Localiza\u00e7\u00e3o de Arquivos de Banco de Dados"},
    {"USE_OMF", "Usar Arquivos Gerenciados pela Oracle"},
    {"DB_CREATE_FILE_DEST_LABEL", "\u00c1rea do Banco de Dados"},
    {"MAP_FILE_OPTION", "Usar um Arquivo de Mapeamento para Especificar a Localiza\u00e7\u00e3o dos Arquivos de Banco de Dados"},
    {"MAP_FILE_LOCATION", "Arquivo de Mapeamento"},

    // database identification
    {"DATABASE_IDENTIFICATION", "Identifica\u00e7\u00e3o de Banco de Dados"},
    {"GDB_NAME_LABEL", "Nome do Banco de Dados Global"},


    // restore confirmation
    {"RESTORE_CONFIRMATION_DATABASE","Tem certeza de que deseja restaurar o antigo banco de dados? \nObserva\u00e7\u00e3o: Esse procedimento remover\u00e1 todas as altera\u00e7\u00f5es de upgrade feitas pelo Assistente de Upgrade de Banco de Dados."},
    {"RESTORE_CONFIRMATION_SETTINGS_ONLY","Tem certeza de que deseja reverter quaisquer altera\u00e7\u00f5es no Oracle Home feitas pelo Assistente de Upgrade de Bancos de Dados? \n\nObserva\u00e7\u00e3o: O banco de dados n\u00e3o ser\u00e1 restaurado porque o backup n\u00e3o foi realizado pelo Assistente de Upgrade de Bancos de Dados. Restaure o banco de dados antigo no backup feito por voc\u00ea."},


    // tab labels
    {"NAME","Nome"},
    {"VALUE","Valor"},
    {"OLD_VALUE","Antigo Valor"},
    {"OLD_VALUE_CONTENT","[N\u00e3o h\u00e1 antigo valor]"}, // for the old_value when there is no old value
    {"NEW_VALUE","Novo Valor"},
    {"MANUAL_UPG_DETAIL","Detalhes do upgrade manual"},
    {"MANUAL_COMP_STATUS","\u00c9 necess\u00e1rio executar upgrade manual. Consulte \"{0}\" para obter detalhes."},

    // result page labels
    {"SOURCE_DB_NAME","Nome do Banco de Dados"},
    {"TARGET_DB_NAME","Nome do Banco de Dados de Destino"},
    {"OLD_NAME","Antigo Nome"},
    {"NEW_NAME", "Novo Nome"},

    // result page
    {"RESULT_PAGE_TITLE", "Resultados do Upgrade"},
    {"DB_DETAIL_TITLE", "Detalhes do Banco de Dados"},
    {"UPGRADE_DETAIL_TITLE", "Detalhes do Upgrade"},
    {"UPGRADE_STEPS_PERF_TITLE", "Informa\u00e7\u00f5es sobre a Execu\u00e7\u00e3o da Etapa:"},

    // result page table columns
    {"STEP_NAME","Nome da Etapa"},
    {"LOG_FILE_NAME","Nome do Arquivo de Log"},
    {"STATUS","Status"},
    {"STEP_TIME","Hor\u00e1rio"},
    {"STATUS_SKIPPED","Ignorado"},
    {"STATUS_SUCC","Bem-sucedido"},
    {"STATUS_FAILED","Falha"},
    {"SOME_DETAIL", "H\u00e1 algumas informa\u00e7\u00f5es dispon\u00edveis sobre a etapa."},
    {"GRAND_TOTAL_UPG_TIME","Tempo Total de Upgrade"},
    {"GO_TOP","Ir para o in\u00edcio"},
    {"MIG_COMPLETION","O resumo a seguir lista as etapas realizadas durante o processo de upgrade. Os arquivos de log de todas as etapas, bem como o resumo, est\u00e3o dispon\u00edveis em \"{0}\"."},
    {"UPG_SUMMARY_LOG_MSG", "Um resumo detalhado do upgrade dos componentes do Banco de Dados est\u00e1 dispon\u00edvel em \"{0}\"."},

    // upgrade summary
    {"SOURCE_DB","Banco de Dados de Origem"},
    {"TARGET_DB","Banco de Dados Alvo"},
    {"VERSION","Release:"},
    {"VERSION_HEADER","Vers\u00e3o"},
    {"NAME:","Nome:"},
    {"ORACLE_HOME", "Oracle Home:"},
    {"UPGRADE_SUMMARY_TITLE","Resumo do Upgrade do Banco de Dados"},
    {"DB_UP_MSG_SUCC", "O upgrade do banco de dados foi conclu\u00eddo com sucesso, e o banco de dados est\u00e1 pronto para uso.\n"},

    {"DB_UP_MSG_SUCC_WITH_SKIP", "O upgrade do Oracle Database foi conclu\u00eddo, mas ocorreu uma falha em alguns de seus componentes. Consulte {0}."},
    {"DB_UP_MSG_SUCC_WITH_SKIP_CONSOLE", "O upgrade do Oracle Database foi conclu\u00eddo, mas ocorreu uma falha em alguns de seus componentes. Consulte {0} para obter mais detalhes."},
    {"DB_UP_MSG_FAILURE", "Falha do DBUA ao fazer upgrade do banco de dados ou de alguns dos seus componentes. Consulte {0}."},
    {"DB_UP_MSG_FAILURE_CONSOLE", "Falha do DBUA ao fazer upgrade do banco de dados ou de alguns de seus componentes. Consulte {0} para obter mais detalhes."},
    {"GENERATE_MAP_FILE_DONE", "O arquivo de mapa de banco de dados {0} foi gerado."},

    {"ASM_MSG_FAILURE", "O DBUA falhou ao fazer upgrade do ASM. Consulte {0}."},
    {"ASM_MSG_FAILURE_CONSOLE", "O DBUA falhou ao fazer upgrade do ASM. Consulte {0} para obter mais detalhes."},

    {"UPGRADE_DETAIL_TITLE_LINK", "detalhes do upgrade"},
    {"POST_MIG_SQLLOG_TITLE", "#Execute o seguinte conjunto de comandos SQL ap\u00f3s o upgrade do banco de dados."},
    {"POST_MIG_DEL_DATAFILE", "#Exclua o arquivo de dados localizado em \"{0}\"."},
    {"PDB_NAME","Banco de Dados Plug\u00e1vel"},
    {"PDB_STRING","Bancos de Dados Plug\u00e1veis"},
    {"POST_MIG_STARTUPDB","#Inicie o banco de dados com a op\u00e7\u00e3o \"{0}\"."},
    {"POST_MIG_NEWUSER_LOCK", "#Use o seguinte comando SQL para bloquear a conta de qualquer novo usu\u00e1rio adicionado ao banco de dados."},

    {"PRE_MIGRATION_CHECKS","Advert\u00eancias Ignoradas"},
    {"POST_MIGRATION_CHECKS","Advert\u00eancias"},

    // RAC specific messages
    {"INSTANCE_LIST_SUMMARY","Ser\u00e1 feito o upgrade nas seguintes inst\u00e2ncias de banco de dados de cluster:"},
    {"INSTANCE_LIST_RESULT","O status da(s) inst\u00e2ncia(s) do banco de dados ap\u00f3s o upgrade \u00e9 como se segue:"},
    {"VIRTUAL_IP_FOR_DBCLUA","Endere\u00e7o virtual IP informado para apelido do cluster de banco de dados"},
    {"VIRTUAL_IP_FOR_NODES","Endere\u00e7os IP Virtuais informados para os n\u00f3s"},
    {"VIRTUAL_IP_DETAILS","Endere\u00e7os IP Virtuais informados"},
    {"IP_ADDRESS","Endere\u00e7o IP"},
    {"IP_NETMASK","M\u00e1scara de rede IP"},
    {"CONFIG_TYPE","Tipo de Configura\u00e7\u00e3o:"},
    {"RAC","Real Application Clusters"},
    {"PRIMARY_SECONDARY","Prim\u00e1rio/Secund\u00e1rio"},
    {"RAC_GUARD_ONE","Oracle Real Application Clusters Guard"},
    {"INSTANCE_DETAILS","Inst\u00e2ncias do Banco de Dados"},
    {"STATUS","Status"},
    {"ACTIVE","Ativo"},
    {"INACTIVE","Inativo"},
    {"SERVICES_DETAILS","Servi\u00e7os de Banco de Dados"},
    {"SERVICES_CONFIGURED","Servi\u00e7os Configurados"},
    {"INSTANCE_NAME","Nome da Inst\u00e2ncia"},
    {"NODE_NAME","Nome do N\u00f3"},
    {"SERVICE_NAME","Nome do Servi\u00e7o"},
    {"PREFERRED_INSTANCE","Inst\u00e2ncias Preferenciais"},
    {"AVAILABLE_INSTANCE","Inst\u00e2ncias Dispon\u00edveis"},
    {"INSTANCE_NOT_USED","Inst\u00e2ncias N\u00e3o Usadas"},
    {"TAF_POLICY","Pol\u00edtica TAF"},
    {"NONE","Nenhum"}, // TAF policy
    {"BASIC","B\u00e1sico"}, // TAF policy
    {"PRECONNECT","Pr\u00e9-conectar"}, // TAF policy

    {"PRE_CONVERSION_NAME","Etapa pr\u00e9-convers\u00e3o"},
    {"PRE_CONVERSION_OP_NAME","Efetuando pr\u00e9-convers\u00e3o"},
    {"POST_CONVERSION_NAME","Etapa de p\u00f3s-convers\u00e3o"},
    {"POST_CONVERSION_OP_NAME","Efetuando p\u00f3s-convers\u00e3o"},
    {"LOCK_USERS_STEP_NAME","Defina o banco de dados para a etapa de opera\u00e7\u00e3o exclusiva"},
    {"LOCK_USERS_STEP_OP_NAME","Definindo o banco de dados para opera\u00e7\u00e3o exclusiva"},
    {"UNLOCK_USERS_STEP_NAME","Defina os bancos de dados para opera\u00e7\u00e3o normal"},
    {"UNLOCK_USERS_STEP_OP_NAME","Definindo o banco de dados para opera\u00e7\u00e3o normal"},
    {"CREATE_DBAPPS_NAME","Criar recursos de banco de dados com extens\u00f5es de alta disponibilidade do RAC"},
    {"CREATE_DBAPPS_OP_NAME","Criando recursos de banco de dados"},
    {"UPDATE_NETCONFIG_NAME","Atualizar configura\u00e7\u00e3o de rede"},
    {"UPDATE_NETCONFIG_OP_NAME","Atualizando configura\u00e7\u00e3o de rede"},
    {"HA_HALT_PACKS_STEP_NAME","Excluir PFS Packs"},
    {"HA_BOOT_PACKS_STEP_NAME","Criar PFS Packs"},
    {"HA_HALT_PACKS_STEP_OP_NAME","Excluindo PFS Packs"},
    {"HA_BOOT_PACKS_STEP_OP_NAME","Criando PFS Packs"},

    {"RESTART_DB_NAME","Reiniciando o banco de dados"}, // db restart step name
    {"RESTART_DB_OP_NAME","Reiniciando o banco de dados"}, // db restart operation name

    {"CUSTOM_SCRIPT_NAME_LABEL","Nome do Script"},

    // custom scripts
    {"CUSTOM_SCRIPTS","Estes scripts SQL ser\u00e3o executados ao final do upgrade:"},
    {"POST_CUSTOM_SCRIPTS","Estes scripts SQL foram executados ap\u00f3s o upgrade::"},
    {"PRE_CUSTOM_SCRIPTS","Estes scripts SQL ser\u00e3o executados antes do upgrade::"},
    {"PRE_UPG_CUSTOM_SCRIPTS","Estes scripts SQL foram executados antes do upgrade:"},

    // Enterprise Manager configuration
    {"EM_CONFIG_GRID_CONTROL","O Banco de Dados ser\u00e1 gerenciado centralmente pelo Oracle Enterprise Manager Grid Control."},
    {"EM_CONFIG_CLOUD_CONTROL","O Banco de Dados ser\u00e1 gerenciado centralmente pelo Oracle Enterprise Manager Cloud Control."},
    {"EM_CONFIG_DB_CONTROL","O Banco de Dados ser\u00e1 gerenciado localmente pelo Database Control do Oracle Enterprise Manager."},
    {"EM_CONFIG_EM_EXPRESS","O Banco de Dados ser\u00e1 gerenciado pelo Enterprise Manager Database Express."},
    {"EM_CONFIG_UPGRADED","A Configura\u00e7\u00e3o do Oracle Enterprise Manager teve upgrade."},
    {"EM_CONFIG_EM_EXPRESS_PORT","Porta do Enterprise Manager Database Express: {0}"},
    {"SUMMARY_CONFIG_SETTING","Defini\u00e7\u00e3o"},
    {"TZ_UPGRADE_SUMMARY","Os dados da vers\u00e3o do fuso hor\u00e1rio e de TIMESTAMP WITH TIME ZONE do Banco de Dados ser\u00e3o submetidos a upgrade da vers\u00e3o {0} para a vers\u00e3o {1}."},
    {"VIEW_10G_DOC", "O documento a seguir descreve importantes altera\u00e7\u00f5es comportamentais das releases do banco de dados anteriores:\n{0}\n"},

    {"UPGRADE_ASM_SUMMARY_TITLE","Resumo do Upgrade do ASM"},
    {"SOURCE","Origem"},
    {"TARGET","Alvo"},
    {"ASM_UPG_MSG_SUCC", "O upgrade do ASM foi conclu\u00eddo com sucesso e ele est\u00e1 pronto para uso.\n"},
    
    // listener registration
    {"LISTENER_REGISTRATION_NAME","Registro do Listener"},
    {"LISTENER_REGISTRATION_NAME_LABEL","Nome do Listener"},
    {"LISTENER_REGISTRATION","Estes listeners ser\u00e3o registrados com o banco de dados::"},
    {"POST_LISTENER_REGISTRATION","Estes listeners est\u00e3o registrados com o banco de dados:"},
    
    // tablespace creation
    {"TABLESPACE_CREATION_LABEL","Tablespaces a serem criados"},
    {"DATAFILE","Arquivo de Dados"},
    {"SIZE","Tamanho"},
    {"TABLESPACE_CREATION_DESC", "Este tablespace ser\u00e1 criado:"},
    {"POST_TABLESPACE_CREATION_DESC","Este tablespace foi criado:"},
    
  // clone steps
    {"CLONE_DATA_GATHERING","Coletando informa\u00e7\u00f5es do banco de dados"},
    {"CLONE_INSTANCE","Modificando e iniciando a inst\u00e2ncia Oracle"},
    {"CLONE_RMAN_COPY","Copiando arquivos de banco de dados"},
    {"CLONE_DB_SWITCH","Alterando arquivos de banco de dados"},
    {"CLONE_POST_CLONING","Limpando o banco de dados"},
    {"STEP_DBMOVE_STEPS","Etapas de Movimenta\u00e7\u00e3o do Banco de Dados"},
    {"STEP_DB_MOVE","Iniciando o Banco de Dados do Novo Home"},
    {"STEP_POST_DB_MOVE","Realizando Opera\u00e7\u00e3o de P\u00f3s-movimenta\u00e7\u00e3o de Banco de Dados"},
    {"DB_MOVE_NAME","Iniciando o Banco de Dados do Novo Home"},
    {"DB_MOVE_OP_NAME","Iniciando o Banco de Dados do Novo Home"},
    {"POST_DB_MOVE_OP_NAME","Realizando Opera\u00e7\u00e3o de P\u00f3s-movimenta\u00e7\u00e3o de Banco de Dados"},

    // move database stuff
    {"STEP_CUSTOM_SCRIPTS","Etapa de personaliza\u00e7\u00e3o de scripts"},
    {"MOVE_DATABASE_SUMMARY_TITLE","Resumo da Movimenta\u00e7\u00e3o do Banco de Dados"},
    {"STEP_BACKUP_DATABASE","Etapa de back-up do banco de dados"},
    {"STEP_LSNR_CONFIG","Etapa de Configura\u00e7\u00e3o do Listener"},

    {"CANCEL","Cancelar"},
    {"DIAGNOSTIC_DEST_WARNING", "O valor do ORACLE_BASE de seu ambiente \"{0}\" \u00e9 diferente daquele especificado durante a instala\u00e7\u00e3o \"{1}\".  O DBUA usa ORACLE_BASE para derivar as localiza\u00e7\u00f5es padr\u00e3o do arquivo para upgrade. Tem certeza de que deseja usar a nova defini\u00e7\u00e3o do ORACLE_BASE ?"},
    {"DBMA_TITLE", "Assistente de Upgrade de Bancos de Dados"},
    {"RESTORE_DB_INFO_MSG", "Restaurando o banco de dados. Aguarde..."},  // info message for db restore

    // move database results
    {"MOVE_DATABASE_RESULT_TITLE", "Mover Resultados do Banco de Dados"},
    {"MOVE_DB_DETAIL_TITLE_LINK", "mover detalhe do banco de dados"},
    {"DB_MOVE_MSG_SUCC_WITH_SKIP","A opera\u00e7\u00e3o para mover o banco de dados Oracle foi conclu\u00edda, mas ocorreu uma falha em algumas etapas. Consulte {0} para obter mais detalhes"},
    {"DB_MOVE_MSG_FAILURE_CONSOLE","O DBUA falhou ao mover o banco de dados ou algumas de suas etapas falharam. Consulte {0} para obter mais detalhes."},

    {"DB_MOVE_MSG_SUCC", "A opera\u00e7\u00e3o para mover o banco de dados foi conclu\u00eddo com sucesso, e o banco de dados est\u00e1 pronto para uso.\n"},
    {"MOVE_DATABASE_DETAIL_TITLE", "Detalhes da movimenta\u00e7\u00e3o do banco de dados"},
    {"MOVE_DB_OPERATION_COMPLETION","O resumo a seguir lista as etapas executadas durante o processo para mover o banco de dados. <b>Os arquivos de log de todas as etapas, bem como este resumo, est\u00e3o dispon\u00edveis em \"{0}\".</b>"},
    {"MOVE_DB_CUSTOM_SCRIPTS","Estes scripts SQL ser\u00e3o executados ao final da movimenta\u00e7\u00e3o do banco de dados:"},
    {"MOVE_DB_POST_CUSTOM_SCRIPTS","Estes scripts SQL foram executados depois da movimenta\u00e7\u00e3o do banco de dados::"},
    
    {"WINDOWS_SECURITY_PASSOWRD_STORE_FAILURE","Falha ao armazenar as credenciais di Usu\u00e1rio do Oracle Home na wallet. Problema subjacente: {0}"},
    {"STEP_EM_CONFIG","Etapa de configura\u00e7\u00e3o do Enterprise Manager"},
    // recovery options
    {"RECOVERY_OPTIONS", "Op\u00e7\u00f5es de recupera\u00e7\u00e3o "},
    {"NEW_BACKUP_RESTORE_OPTION", "Crie um novo backup do RMAN off-line e restaure o banco de dados usando esse backup em caso de falha no upgrade."},
    {"EXISTING_BACKUP_RESTORE_OPTION", "Use o backup do RMAN para restaurar o banco de dados em caso de falha no upgrade."},
    {"CREATE_GRP_RESTORE_OPTION","Crie um novo ponto de restaura\u00e7\u00e3o garantido antes de fazer upgrade e flashback do banco de dados em caso de falha no upgrade."},
    {"EXISTING_GRP_RESTORE_OPTION", "Use o ponto de restaura\u00e7\u00e3o \"{0}\" garantido existente para fazer flashback do banco de dados em caso de falha no upgrade."},
    {"RMAN_BACKUP", "Backup de RMAN"},
    {"GUARANTEED_RESTORE_POINT", "Ponto de restaura\u00e7\u00e3o garantido"},
    {"PREUPGRADE_WARNINGS_IGNORED", "Verifica\u00e7\u00f5es de Pr\u00e9-Upgrade"},
    {"RESTORE_DB_WITH_OPTION_INFO_MSG", "Restaurando o banco de dados: Usando {0}. Aguarde..."},  // info message for db restore
    {"RESTORE_SETTINGS", "Restaurar defini\u00e7\u00f5es"}
  };

}
