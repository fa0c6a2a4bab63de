/*
 * Supplies the Brazilian Portuguese text for the database upgrade and move wizard, each string
 * reached by a key. The text covers operation and database labels, database types and states,
 * validation severities and fix-up stages, recovery and file-location options, and error and
 * completion messages. The standard ResourceBundle lookup picks this class when the requested
 * locale is pt_BR, based on the name suffix. It then calls getContents to fill a key-to-value
 * table on the first lookup. The single static array is the only state. A key the wizard asks for
 * that is missing here falls through to the parent bundles, and the lookup ends in
 * MissingResourceException if no bundle has it.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * Lookup, caching and fallback to the parent locale all come from ListResourceBundle, so this
 * class only has to supply the array of pairs. Keys here must match exactly, letter for letter,
 * the keys the wizard code passes to getString. A renamed key silently stops being found here, and
 * the text then comes from a parent bundle or the lookup fails.
 */
public class WizardResourceBundle_pt_BR extends ListResourceBundle
{

	/**
	 * The ListResourceBundle machinery calls this, not wizard code directly. It hands back the
	 * static array itself rather than a copy.
	 */
	public Object[][] getContents()
	{
		// ListResourceBundle reads this array once, the first time a key is looked up or the keys
		// are listed, and caches the pairs in a map. The array must therefore hold its final
		// entries before that first lookup, because later changes to it are not seen through
		// getString.
		return contents;
	}

	/**
	 * Each row is a two-element pair: a String key first, then the displayed value. A null key or
	 * value in any row makes the first load fail with NullPointerException. If two rows share a
	 * key, the later row wins in the cached map. Leading tabs and spaces, as in LABEL_PASSWORD or
	 * LABEL_PARALLELISM_RECOMPILE, are part of the displayed text and shift how the label lines
	 * up. Escaped quotes become literal quote marks around the quoted button names and paths.
	 * Values containing {0} keep that placeholder literally unless the caller formats them with an
	 * argument. For example, formatting SPECIFY_ABSOLUTE_PATH with java.text.MessageFormat and the
	 * argument dados yields: O caminho "dados" especificado é relativo. Especifique o caminho
	 * absoluto.
	 */
	static Object[][] contents = 
			{
			       {"LABEL_DESC", "Selecione a operação que você deseja executar."},  
			       {"LABEL_UPGRADE_DB", "Atualizar Oracle Database"},
			       {"LABEL_MIGRATE_DB", "Mova o Banco de Dados de outro Oracle Home da mesma release"},
			       {"LABEL_ORACLE_HOME", "Oracle Home de Destino"},
			       {"LABEL_SELECT_DB", "Selecionar Banco de Dados"},
			       {"LABEL_TARGET_ORACLE_HOME", "Oracle Home do Banco de Dados de Destino:"},
			       {"LABEL_TARGET_ORACLE_HOME_VERSION", "Versão do Banco de Dados de Destino:"},
			       {"LABEL_SOURCE_ORACLE_HOME", "Oracle Home do Banco de Dados de Origem:"},
			       {"LABEL_SOURCE_ORACLE_HOME_VERSION", "Versão do Banco de Dados de Origem:"},
			       
			       {"LABEL_SELECT", "Selecionar"},
			       {"LABEL_SELECT_SOURCE_DATABASE", "Selecionar Banco de Dados."},
			       {"LABEL_NAME_SID", "Nome/SID"},
			       {"LABEL_VERSION", "Liberar"},
			       {"LABEL_DB_STATUS", "Status"},
			       {"LABEL_TYPE", "Tipo"},
			       {"DB_TYPE_SI", "Instância Única"},
			       {"DB_TYPE_SIHA", "Oracle Restart"},
			       {"DB_TYPE_RAC", "RAC"},
			       {"DB_TYPE_RACONE", "RAC One"},
			       {"DB_STATUS_UP", "No Ar"},
			       {"DB_STATUS_DOWN", "Fora do Ar"},
			       
			       {"LABEL_PASSWORD", "\tSenha:"},
			       {"LABEL_PASSWORD_TITLE", "Especificar Credenciais"},
			       {"LABEL_WINDOWS_SER_USER", "\tUsuário do Oracle Home:"},
			       {"LABEL_SYSDBA_USER_NAME", "\tNome do usuário SYSDBA:"},
			       
			       {"LABEL_PDB", "O banco de dados selecionado é um CDB (banco de dados consolidado). Este CDB contém os seguintes bancos de dados plugáveis (PDBs). Estes PDBs também são submetidos a upgrade com o CDB."},
			       {"PDB_INFO", "Lista de Bancos de Dados Plugáveis"},
			       {"PDB_NAME", "Nome do PDB"},
			       {"SHOW_TYPE_ALL", "Mostrar Tudo"},
			       {"SHOW_TYPE_WARNING_AND_FAILURE", "Mostrar Advertências e Erros"},
			       {"SHOW_TYPE_FAILURE_ONLY", "Mostrar Somente Erros"},
			       
			       {"ACTION_FIX", "Corrigir"},
			       {"ACTION_IGNORE", "Ignorar"},
			       {"ACTION_REVALIDATE", "Revalidar"},
			       
			       {"LABEL_SHOW", "Mostrar"},
			       {"LABEL_SET_ACTION", "Definir Ação"},
			       {"LABEL_VALIDATION", "Validação"},
			       {"LABEL_STATUS", "Gravidade"},
			       {"LABEL_FIXABLE", "Corrigível"},
			       {"LABEL_ACTION", "Comentário"},
			       {"ABEL_VALIDATION_RESULT", "Resultados da Validação"},
			       {"LABEL_VALIDATION_DETAIL", "Detalhes da Validação"},
			       {"LABEL_CHECK_AGAIN", "Verificar Novamente"},
			       {"LABEL_FIX_CHECK", "Corrigir e Verificar Novamente"},
			       
			       {"STATUS_SUCCESS", "Êxito"},
			       {"STATUS_WARNING", "Advertência"},
			       {"STATUS_FAILURE", "Erro"},
			       {"STATUS_ALERT", "Informações"},
			       
			       {"FIXABLE_YES", "Sim"},
			       {"FIXABLE_NO", "Não"},
			       {"FIXABLE_AUTO", "Automática"},
			       {"FIXABLE_MANUAL", "Manual"},
			       
			       {"FIXUP_STAGE_VALIDATION", "Agora"},
			       {"FIXUP_STAGE_PREUPGRADE", "Pré-upgrade"},
			       {"FIXUP_STAGE_POSTUPGRADE", "Pós-Upgrade"},
			       
			       {"FIXUP_DETAIL_DESC", "Corrigir"},
			       {"FIXUP_DETAIL_STATUS", "Status"},
			       {"FIXUP_DETAIL_OUTPUT", "Saída"},
			       
			       {"RUN_PRE_UPGRADE_UTILITY", "Executar Utilitário Pré-upgrade..."},
			       {"TITLE_PRE_UPGRADE_UTILITY", "Verificações do Utilitário Pré-upgrade"},
			       {"TITLE_RAC_DB_CHECK", "Verificações de Upgrade do Banco de Dados RAC"},
			       {"RUN_RAC_HOME_CHECK", "Executar Verificação do Home do RAC..."},
			       {"RUN_RAC_LSNR_CHECK", "Executar Verificação do Listener RAC..."},
			       {"RUN_RAC_DB_CHECK", "Executar Verificação do Banco de Dados do RAC.."},
			       
			       {"TITLE_DB_UPGRADE_CHECK", "Verificações de Upgrade do Banco de Dados"},
			       {"RUN_DB_OPTION_CHECK", "Executar Verificação de Opções de Banco de Dados..."},
			       {"RUN_UPGRADE_PERMISSION_CHECK", "Executar Verificação de Permissão de Upgrade..."},
			       {"RUN_HOME_OWNER_CHECK", "Executar Verificação do Proprietário do Oracle Home..."},
			       {"RUN_SUPPORTED_VERSION_CHECK", "Executar Verificação de Versão de Upgrade Suportada..."},
			       {"RUN_ASM_UPGRADE_FEASIBILITY_CHECK", "Executar Verificação Viável do Upgrade do ASM..."},
			       
			       {"NEED_HANDLE_ERR_WARN", "O(s) erro(s) e a(s) advertência(s) a seguir precisam ser tratados:"},
			       {"NEED_HANDLE_ERR", "O(s) erro(s) e a seguir precisa(m) ser tratado(s):"},
			       {"NEED_HANDLE_WARN", "A(s) advertência(s) a seguir precisa(m) ser tratada(s):"},
			       {"NEED_HANDLE_MANUAL_ERROR", "Uma ou mais das verificações de pré-upgrade do banco de dados resultou em condições de erro que requerem intervenção manual. Após corrigir os erros, conforme sugerido, clique no botão \"Verificar Novamente\" para ver que não há condições de erro listados."},          
			       {"NEED_HANDLE_MANUAL_WARNING", "Uma ou mais verificações de pré-upgrade do banco de dados resultou em condições de advertência que exigem intervenção manual. É recomendável resolver as advertências conforme sugerido, antes de prosseguir. "},
			       {"NEED_HANDLE_MANUAL_ERROR_IGNORE", "Uma ou mais verificações de pré-upgrade do banco de dados resultou em condições de erro que exigem intervenção manual. É recomendável resolver os erros conforme sugerido, antes de prosseguir. "},
			      
			       {"DETAIL_WINDOW_TITLE", "Detalhes da Validação"},
			       {"DETAIL_WINDOW_CLOSE", "Fechar"},
			       {"DETAIL", "Detalhes: "},
			       {"CAUSE", "Causa:"},
			       {"ACTION", "Ação:"},
			       {"EXPECTED", "Esperado: "},
			       {"ACTUAL", "Real: "},
			       {"SHOW_ALL_CONTAINERS", "Mostrar Todos os Contêineres"},
			       {"CONTAINERS", "Containers"},
			       
			       {"LABEL_METHOD", "Paralelismo de Upgrade"},
			       {"LABEL_OPTION", "Opções de Upgrade"},
			       {"LABEL_TIMEZONE", "Upgrade de Fuso Horário"},
			       {"LABEL_SCRIPTS", "Scripts SQL Personalizados"},
			       {"LABEL_LOCATION", "Localização dos Arquivos"},
			       
			       {"LABEL_PARALLELISM", "  Selecionar Paralelismo de Upgrade:"},
			       {"LABEL_PARALLELISM_RECOMPILE", "        Selecionar Paralelismo de Recompilação:"},
			       {"LABEL_STATISTICS", "Reunindo Estatísticas Antes do Upgrade"},
			       {"LABEL_OFFLINE", "Definir os Tablespaces de Usuário como Somente Leitura Durante o Upgrade"},
			       {"LABEL_RECOMPILE", "Recompile os Objetos Inválidos Durante o Upgrade"},
			       {"LABEL_ARCHIVELOG", "Manter o Log de Arquivamento ATIVADO durante o Upgrade"},
			       {"LABEL_TIMEZONE_UPGRADE", "Fazer Upgrade dos Dados do Fuso Horário"},
			       
			       {"LABEL_BEFORE_UPGRADE", "Antes do Upgrade"}, 
			       {"LABEL_AFTER_UPGRADE", "Depois do Upgrade"}, 
			       {"LABEL_BROWSE", "Procurar..."},
			       {"LABEL_DIAGDEST", "Destino do Diagnóstico"}, 
			       {"LABEL_AUDITDEST", "Destino do Arquivo de Áudio"}, 
			       {"LABEL_SCRIPTDESC", "Especifique os scripts SQL personalizados que deseja executar antes e/ou depois do upgrade:"},
			       
			       {"LABEL_BACKUP_RESTORE", "Selecione uma opção para a recuperação do banco de dados em caso de falha no upgrade."},
			       {"LABEL_GRP", "Utilizar Flashback e Ponto de Restauração Garantido"},  
				   {"LABEL_BACKUP", "Utilizar Backup do RMAN"},
				   {"LABEL_NOTHING", "Tenho minha própria estratégia de backup e restauração"},
				   {"LABEL_CREATE_GRP", "Criar um Novo Ponto de Restauração Garantido"}, 
				   {"LABEL_EXIST_GRP", "Utilizar o Ponto de Restauração Garantido Disponível:"}, 
				   {"LABEL_CREATE_BACKUP", "Criar um Novo Backup Off-line do RMAN"},  
				   {"LABEL_BACKUP_LOC", "Localização do Backup:"}, 
				   {"LABEL_EXIST_BACKUP", "Usar o Backup RMAN Disponível Mais Recente"},
				   {"LABEL_RESTORE_LOC", "Restaurar Localização do Script"},
				   {"LABEL_RESTORE_SCRIPT", "Exibir/Editar Script de Restauração"},
				   {"LABEL_BACKUP_TS", "Timestamp de Backup de RMAN Mais Recente: "},
			       {"OK_BUTTON", "OK "},
			       {"CANCEL_BUTTON", "Cancelar"},
			       {"MORE_DETAILS", "mais detalhes"},
			       
			       {"SPECIFY_BACKUP_LOCATION", "Especifique a localização de backup"},
			       {"SPECIFY_ABSOLUTE_PATH", "O caminho \"{0}\" especificado é relativo. Especifique o caminho absoluto"},
			       {"MIGRATION_COMPLETION_MESSAGE", "O upgrade foi concluído. Clique em \"OK\" para ver os resultados do upgrade."},
			       {"DB_MOVE_COMPLETION_MESSAGE", "A Operação para Mover o Banco de Dados foi concluída. Clique em \"OK\" para ver os resultados da operação de movimentação do banco de dados."},			       
			       {"UPGRADE_COMPLETION_MESSAGE", "O upgrade foi concluído. Clique em \"{0}\" para ver os resultados do upgrade."},
			       {"DATABASE_MOVE_COMPLETION_MESSAGE", "A operação para Mover o Banco de Dados foi concluída. Clique em \"{0}\" para ver os resultados da operação de movimentação de banco de dados."},
			       
			       {"LABEL_FRA_SIZE", "Tamanho da Área de Recuperação Rápida:"},
			       {"LABEL_FRA_LOCATION", "Localização da Área de Recuperação Rápida:"},
			       {"LABEL_MAPPING_FILE_LOCATION", "Arquivo de Mapeamento:"},
			       {"LABEL_COMMON_DATABASE_FILES_LOCATION", "Usar Localização Comum para Todos os Arquivos de Banco de Dados"},
			       {"LABEL_MOVE_DATABASE_FILES", "Mover Arquivos de Banco de Dados como Parte do Upgrade"},
			       {"LABEL_MOVE_DATABASE_FILES_TITLE", "Mover Arquivos de Banco de Dados"},
			       {"LABEL_MOVE_FRA", "Mover a Área de Recuperação Rápida como Parte do Upgrade"},
			       {"LABEL_DATABASE_FILES_LOCATION", "Localização dos Arquivos:"},
			       {"LABEL_FILE_SYSTEM", "Sistema de Arquivos"},
			       {"LABEL_AUTOMATIC_STORAGE_MANAGEMENT", "Gerenciamento de Armazenamento Automático"},
			       {"LABEL_MULTIPLEX_REDO_CNTL", "Multiplexar Redo Logs e Arquivos de Controle"},
			       {"LABEL_USE_OMF", "Usar Oracle Managed Files"},
			       {"LABEL_SPECIFY_MAPPING_FILE", "Usar um Arquivo de Mapeamento para Especificar a Localização dos Arquivos de Banco de Dados"},
			       {"LABEL_RENAME_DATABASE", "Renomear Banco de Dados"},
			       {"LABEL_STORAGE_TYPE", "Tipo de Armazenamento:"},
			       {"LABEL_GLOBAL_DATABASE_NAME", "Nome do Banco de Dados Global:"},			       
			       {"DIRECTORY_DATAFILELOC_NOT_EXITST", "O diretório \"{0}\" no local do arquivo de dados não existe"},
			       {"DATAFILELOC_NOT_DIRECTORY", "\"{0}\" não é um diretório"},
			       {"DIRECTORY_FRALOC_NOT_EXIST", "O diretório \"{0}\" no local da FRA não existe"},
			       {"FRALOC_NOT_DIRECTORY", "O \"{0}\" no local da FRA não é um diretório"},
			       {"FILE_MAPFILELOC_NOT_EXIST", "O arquivo \"{0}\" no local do arquivo de Mapeamento não existe"},
			       {"MAPFILELOC_NOT_FILE", "O \"{0}\" no local do arquivo de mapeamento não é um arquivo"},
			       {"DATAFILELOC_NOT_FILE", "\"{0}\" não é um arquivo"},
			       {"DIRECTORY_DATAFILELOC_NOT_WRITABLE", "\"{0}\" não é gravável"},
			       {"SID_NULL", "O SID especificado está vazio"},
			       {"GDBNAME_NULL", "O nome do Banco de Dados Global especificado está vazio"},
			       {"MAPFILE_SOURCE_DEST_SAME_FILE", "O novo local de arquivo \"{0}\" no arquivo de mapeamento é igual ao local de origem. Altere o local do arquivo de destino."},
			       {"MOVE_DATABASE_ROLLING_FASHION", "Mover Banco de Dados em Estilo de Rolagem"},
			       
			       {"MOVE_DATABASE_CUSTOM_SCRIPTS_DESC", "Especifique os scripts SQL personalizados a serem executados após mover o banco de dados"},
			       {"MOVE_DATABASE_OPTIONS_TITLE", "Opções para Mover Banco de Dados"},
			       {"HOME_VERSION_DIFFERENT", "A versão do home do banco de dados selecionada deve ser igual à versão do oracle home atual"},
			       {"DB_INFO_MSG", "Obtendo informações do banco de dados. Aguarde..."},
			       {"RMAN_RESTORE_SCRIPT_NOTE", "Especifique o script de restauração do backup do RMAN existente."},
			       {"RMAN_RESTORE_SCRIPT_TITLE", "script de restauração do RMAN"},
			       
			       {"RMAN_CONTROL_FILE_NOT_ACCESSIBLE", "O arquivo de controle \"{0}\" do RMAN especificado no script de restauração não está acessível"},
			       {"RMAN_CONTROL_FILE_NOT_PARSEABLE", "Ocorreu um erro ao tentar analisar o local do arquivo de controle RMAN; verifique o script de restauração"},
			       
			       {"SPACE_USAGE_ERROR_MSG", "Você pode exibir o relatório detalhado de análise do espaço no painel de detalhes a seguir."},
			       {"RESTORE_DB_BTN", "Restaurar Banco de Dados"},
			       {"RESTORE_SETTINGS_BTN", "Restaurar Apenas Definições"},
			       {"APPLYING_ACTION", "Aplicando ações selecionadas"}
			      };
}
