/*
 * Supplies the Brazilian Portuguese inline help strings for the controls of the database move and
 * upgrade wizard pages. The class holds a single static two-column table of key and text pairs and
 * hands it to the ListResourceBundle machinery through getContents. The superclass turns that
 * table into its own lookup map, and calls such as getString or getObject then answer from the
 * map. Most controls have two entries: a conciseHelpText key with a short label and an
 * extendedHelpText key with a full sentence. No other state is kept, and there is no call order
 * beyond what ResourceBundle itself manages.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by appending the locale suffix _pt_BR to the base name
 * InlineHelpResource in this package, so it is selected only when the requested locale resolves to
 * pt_BR. The class name must keep that exact suffix for the lookup to work. A key missing here is
 * looked up next in the parent bundle that getBundle chains behind this one, such as a
 * language-only or default-locale bundle. A MissingResourceException is thrown only when no bundle
 * in that chain has the key. Lookups are case-sensitive, so a key must match the caller's string
 * character for character.
 */
public class InlineHelpResource_pt_BR extends ListResourceBundle
{

	/**
	 * Each row is a two-element array: index 0 is the String key and index 1 is the localized
	 * value, and every value here is a String. ListResourceBundle loads the rows into a hash map
	 * in array order. If a key appeared twice, the later row would replace the earlier one, and a
	 * null key or value would make that load throw a NullPointerException. Row order therefore
	 * does not affect lookups, which is why the ManagementOptionPage concise entries can all come
	 * before their extended ones. Keys follow the pattern page, then control, then the help kind.
	 * The escaped quotes in the global database name text become literal quote marks in the value.
	 */
	private static final Object[][] contents =
				{
					{ 
						"MoveDataFilesPage.txtSID.conciseHelpText",
						"Identificador de banco de dados do sistema"
					}
					,{	
						"MoveDataFilesPage.txtSID.extendedHelpText",
						"Um banco de dados é referenciado por, pelo menos, uma instância Oracle identificada exclusivamente de qualquer outra instância neste computador."
					}
					,{ 
						"MoveDataFilesPage.txtGDBName.conciseHelpText",
						"Nome do banco de dados global"
					}
					,{ 
						"MoveDataFilesPage.txtGDBName.extendedHelpText",
						"Um banco de dados Oracle é identificado exclusivamente por um Nome do Banco de Dados Global, normalmente com a forma \"nome.domínio\"."
					}
					,{
						"MoveDataFilesPage.strgTypeComboBox.conciseHelpText",
						"Selecione a Opção de Armazenamento"
					}
					,{
						"MoveDataFilesPage.strgTypeComboBox.extendedHelpText",
						"Selecione a opção de armazenamento para os arquivos de banco do dados."
					}
					,{
						"MoveDataFilesPage.strgTypeFRAComboBox.conciseHelpText",
						"Selecione a Opção de Armazenamento"
					}
					,{
						"MoveDataFilesPage.strgTypeFRAComboBox.extendedHelpText",
						"Selecione a opção de armazenamento para a Área de Recuperação Rápida."
					}
					,
					{ 
						"MoveDataFilesPage.txtFRA.conciseHelpText",
						"Área de Recuperação Rápida"
					}
					,{ 
						"MoveDataFilesPage.txtFRA.extendedHelpText",
						"A Área de Recuperação Rápida é uma localização do disco centralizado para arquivos de backup e recuperação."
					}
					,{ 
						"MoveDataFilesPage.mappingFileLocRBtn.conciseHelpText",
						"Localização do Arquivo de Mapeamento"
					}
					,{ 
						"MoveDataFilesPage.mappingFileLocRBtn.extendedHelpText",
						"Utilize esta opção se quiser especificar outro local para os arquivos do banco de dados."
					}
					,
					{
						"MoveDataFilesPage.mvFRACheckBox.conciseHelpText",
						"Área de Recuperação Rápida"
					}
					,{
						"MoveDataFilesPage.mvFRACheckBox.extendedHelpText",
						"Altere a Área de Recuperação Rápida para um novo local."
					}
					,{ 
						"MoveDataFilesPage.mvDataFilesCheckBox.conciseHelpText",
						"Mover Arquivos de Banco de Dados"
					}
					,{ 
						"MoveDataFilesPage.mvDataFilesCheckBox.extendedHelpText",
						"Mova os arquivos do banco de dados para outro local como parte do upgrade."
					}
					,{ 
						"MoveDataFilesPage.txtDataFilesLoc.conciseHelpText",
						"Localização de Arquivos de Dados Comuns"
					}
					,{ 
						"MoveDataFilesPage.txtDataFilesLoc.extendedHelpText",
						"Selecione esta opção para usar uma localização comum para todos os arquivos de dados."
					}
					,
					{ 
						"MoveDataFilesPage.txtMappingFileLoc.conciseHelpText",
						"Localização de arquivo de mapeamento"
					}
					,{ 
						"MoveDataFilesPage.txtMappingFileLoc.extendedHelpText",
						"Você pode editar a amostra de arquivo de mapeamento gerada no local do log."
					}
					,{ 
						"MoveDataFilesPage.useOMFCheckBox.conciseHelpText",
						"Usar Oracle Managed Files"
					}
					,{ 
						"MoveDataFilesPage.useOMFCheckBox.extendedHelpText",
						"Usar Oracle Managed Files simplifica o gerenciamento do banco de dados./"
					}
					,
					{ 
						"MoveDataFilesPage.commonLocRBtn.conciseHelpText",
						"Localização de Arquivos de Dados Comuns"
					}
					,{ 
						"MoveDataFilesPage.commonLocRBtn.extendedHelpText",
						"Selecione esta opção para usar uma localização comum para todos os arquivos de dados."
					}
					,{ 
						"MoveDataFilesPage.spinFRASize.conciseHelpText",
						"Tamanho da Área de Recuperação Rápida"
					}
					,{ 
						"MoveDataFilesPage.spinFRASize.extendedHelpText",
						"Informe o tamanho da Área de Recuperação Rápida (FRA). Recomenda-se que o tamanho da FRA seja 2 vezes o tamanho dos arquivos do banco de dados."
					}
					,{
						"OperationsPage.migrateDBrb.conciseHelpText",
						"Mover o Oracle Database"
					}
					,{
						"OperationsPage.migrateDBrb.extendedHelpText",
						"Selecione esta opção se você deseja mover o seu Oracle Database de outro Oracle Home na mesma release."
					}
					,{
						"OperationsPage.upgradeDBrb.conciseHelpText",
						"Atualizar Oracle Database"
					}
					,{
						"OperationsPage.upgradeDBrb.extendedHelpText",
						"Selecione esta opção se você quiser fazer upgrade do seu Oracle Database de uma release anterior de um Oracle Database."
					}
					,
					{ 
						"UpgradeOptionsPage.recompileCheckBox.conciseHelpText",
						"Recompilar Objetos Inválidos"
					}
					,{ 
						"UpgradeOptionsPage.recompileCheckBox.extendedHelpText",
						"Recompilar objetos inválidos no fim do upgrade."
					}
					,{ 
						"UpgradeOptionsPage.statisticsCheckBox.conciseHelpText",
						"Coletar Estatísticas"
					}
					,{ 
						"UpgradeOptionsPage.statisticsCheckBox.extendedHelpText",
						"Reúna estatísticas de dicionário antes do upgrade."
					}
					,
					{
						"UpgradeOptionsPage.tzUpgradeCheckBox.conciseHelpText",
						"Fazer Upgrade do Fuso Horário"
					}
					,{
						"UpgradeOptionsPage.tzUpgradeCheckBox.extendedHelpText",
						"Faça o upgrade do Fuso Horário com os dados de timestamp como parte do upgrade."
					}
					,
					{	
						"UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.conciseHelpText",
						"Fazer Upgrade do Fuso Horário"
					}
					,{
						"UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.extendedHelpText",
						"Faça upgrade do Fuso Horário com dados de timestamp como parte do upgrade. Depois de fazer o upgrade do banco de dados e abri-lo no modo normal, o DBUA fará o upgrade do arquivo de fuso horário."
					}
					,
					{
						"UpgradeOptionsPage.offlineCheckBox.conciseHelpText",
						"Definir Tablespaces Somente Leitura dos Usuários"
					}
					,{ 
						"UpgradeOptionsPage.offlineCheckBox.extendedHelpText",
						"Defina os tablespaces não utilizados pelos esquemas fornecidos pela Oracle como somente leitura antes do upgrade."
					}
					,{ 
						"UpgradeOptionsPage.txtDiagDestLoc.conciseHelpText",
						"Destino do Diagnóstico"
					}
					,{ 
						"UpgradeOptionsPage.txtDiagDestLoc.extendedHelpText",
						"Você pode optar por modificar o destino de diagnóstico como parte do upgrade."
					}
					,
					{
						"UpgradeOptionsPage.txtAuditDestLoc.conciseHelpText",
						"Destino de Auditoria"
					}
					,{
						"UpgradeOptionsPage.txtAuditDestLoc.extendedHelpText",
						"Você pode optar por modificar o destino de auditoria do banco de dados como parte do upgrade."
					}
					,{
						"CustomScriptsPage.txtBeforeScriptsLoc.conciseHelpText",
						"Personalizar Scripts Antes do Upgrade"
					}
					,{
						"CustomScriptsPage.txtBeforeScriptsLoc.extendedHelpText",
						"Especifique um ou mais scripts SQL que você deseja que o DBUA execute antes de fazer o upgrade."
					}
					,
					{
						"CustomScriptsPage.txtAfterScriptsLoc.conciseHelpText",
						"Personalizar Scripts Após o Upgrade"
					}
					,{ 
						"CustomScriptsPage.txtAfterScriptsLoc.extendedHelpText",
						"Especifique um ou mais scripts SQL que você deseja que o DBUA execute após o upgrade."
					}
					,{ 
						"BackupRestorePage.backuprb.conciseHelpText",
						"Backup de RMAN"
					}
					,{ 
						"BackupRestorePage.backuprb.extendedHelpText",
						"Utilize os backups do RMAN para restaurar o banco de dados em caso de falha no upgrade."
					}
					,
					{
						"BackupRestorePage.nothingrb.conciseHelpText",
						"Não fazer backup"
					}
					,{
						"BackupRestorePage.nothingrb.extendedHelpText",
						"Você deverá recuperar o banco de dados manualmente fora do DBUA em caso de falha no upgrade."
					}
					,{
						"BackupRestorePage.createBackuprb.conciseHelpText",
						"Criar Backup do RMAN"
					}
					,
					{	
						"BackupRestorePage.createBackuprb.extendedHelpText",
						"Crie um novo backup off-line do RMAN no local especificado."
					}
					,{ 
						"BackupRestorePage.existBackuprb.conciseHelpText",
						"Backup do RMAN Existente"
					}
					,{ 
						"BackupRestorePage.existBackuprb.extendedHelpText",
						"Utilize o backup do RMAN mais recente para fazer a restauração em caso de falha no upgrade."
					}
					,{ 
						"BackupRestorePage.txtBackupLoc.conciseHelpText",
						"Localização do Backup"
					}
					,{ 
						"BackupRestorePage.txtBackupLoc.extendedHelpText",
						"Local do backup do RMAN a ser criado pelo DBUA."
					}
					,{
						"BackupRestorePage.grprb.conciseHelpText",
						"Utilizar GRP"
					}
					,{
						"BackupRestorePage.grprb.extendedHelpText",
						"Utilize o mecanismo de Flashback com um ponto de restauração garantido (GRP) para fazer restauração em caso de falha no upgrade. Disponível somente se você tiver log de Flashback ativado."
					}
					,
					{
						"BackupRestorePage.createGRPrb.conciseHelpText",
						"Criar um novo GRP"
					}
					,{
						"BackupRestorePage.createGRPrb.extendedHelpText",
						"Crie um novo ponto de restauração garantido."
					}
					,{
						"BackupRestorePage.existGRPrb.conciseHelpText",
						"Utilizar GRP Existente"
					}
					,{
						"BackupRestorePage.existGRPrb.extendedHelpText",
						"Selecione um ponto de restauração garantido existente a ser utilizado em caso de falha no upgrade."
					}
					,
					{ 
						"MoveDatabaseOptionsPage.txtDiagnosticDest.conciseHelpText",
						"Destino do Diagnóstico"
					}
					,{ 
						"MoveDatabaseOptionsPage.txtDiagnosticDest.extendedHelpText",
						"Atualize o destino de diagnóstico como parte da movimentação do seu banco de dados para o novo Oracle Home."
					}
					,{
						"MoveDatabaseOptionsPage.txtAuditDest.conciseHelpText",
						"Destino de Auditoria"
					}
					,{
						"MoveDatabaseOptionsPage.txtAuditDest.extendedHelpText",
						"Atualize o destino de auditoria do banco de dados como parte da movimentação do seu banco de dados para o novo Oracle Home."
					}
					,
					{
						"MoveDatabaseOptionsPage.txtCustomScripts.conciseHelpText",
						"Scripts Personalizados"
					}
					,{ 
						"MoveDatabaseOptionsPage.txtCustomScripts.extendedHelpText",
						"Especifique um ou mais scripts SQL que você deseja que o DBUA execute ao mover o banco de dados para o novo Oracle Home."
					}
					,{ 
						"SelectDatabasePage.txtWinUsrName.conciseHelpText",
						"Nome do Usuário do Oracle Home"
					}
					,{ 
						"SelectDatabasePage.txtWinUsrName.extendedHelpText",
						"O Usuário do Oracle Home no qual os serviços do Windows para o banco de dados serão executados no Oracle Home de destino."
					}
					,
					{
						"SelectdatabasePage.pwdWinPasswd.conciseHelpText",
						"Senha de Usuário do Oracle Home"
					}
					,{
						"SelectDatabasePage.pwdWinPasswd.extendedHelpText",
						"Informe a Senha de Usuário do Oracle Home."
					}
					,{
						"SelectDatabasePage.pwdWinPasswdDisable.conciseHelpText",
						"Senha de Usuário do Oracle Home"
					}
					,
					{ 
						"SelectDatabasePage.pwdWinPasswdDisable.extendedHelpText",
						"A Senha de Usuário do Oracle Home foi recuperada da secure wallet."
					},
					{
						"ManagementOptionPage.cbxConfEmExpress.conciseHelpText",
						"Configurar EM (Enterprise Manager) Database Express"
					},
					{
						"ManagementOptionPage.txtWalletPwd.conciseHelpText",
						"Senha da Wallet"
					},
					{
						"ManagementOptionPage.txtConfirmPwd.conciseHelpText",
						"Confirmar Senha"
					},
					{
						"ManagementOptionPage.cbxRegisterGridControl.conciseHelpText",
						"Registrar no EM (Enterprise Manager) Cloud Control"
					},
					{
						"ManagementOptionPage.txtOmsHost.conciseHelpText",
						"Host do OMS"
					},
					{
						"ManagementOptionPage.txtOmsPort.conciseHelpText",
						"Porta de OMS"
					},
					{
						"ManagementOptionPage.txtAdminUsername.conciseHelpText",
						"Nome de Usuário Administrativo do EM"
					},
					{
						"ManagementOptionPage.txtAdminPwd.conciseHelpText",
						"Senha Administrativa do EM"
					},
					{
						"ManagementOptionPage.txtDBSnmpPasswd.conciseHelpText",
						"Senha DBSNMP"
					},
					{ 
						"ManagementOptionPage.cbxConfEmExpress.extendedHelpText",
						"EM Database Express é um produto de gerenciamento de banco de dados baseado na web incorporado no banco de dados Oracle."
					},
					{ 
						"ManagementOptionPage.txtWalletPwd.extendedHelpText",
						"Senha da Wallet"
					},
					{
						"ManagementOptionPage.txtConfirmPwd.extendedHelpText",
						"Confirmar Senha"
					},
					{
						"ManagementOptionPage.cbxRegisterGridControl.extendedHelpText",
						"Adiciona o banco de dados e suas entidades relacionadas como Listener, ASM e Clusterware como destinos gerenciados no EM Cloud Control."
					},
					{
						"ManagementOptionPage.txtOmsHost.extendedHelpText",
						"Nome do host do servidor de gerenciamento EM"
					},
					{
						"ManagementOptionPage.txtOmsPort.extendedHelpText",
						"Número da porta do servidor de gerenciamento do EM."
					},
					{
						"ManagementOptionPage.txtAdminUsername.extendedHelpText",
						"Nome do usuário Administrador do EM com privilégios para adicionar destinos no EM Cloud Control."
					},
					{
						"ManagementOptionPage.txtAdminPwd.extendedHelpText",
						"Senha do usuário Administrador do EM com privilégios para adicionar destinos no EM Cloud Control."
					},
					{
						"ManagementOptionPage.txtDBSnmpPasswd.extendedHelpText",
						"Senha de usuário DBSNMP para adicionar o destino do banco de dados no EM Cloud Control."
					}
				};
	/**
	 * ListResourceBundle declares this method as abstract and calls it lazily, the first time a
	 * key is looked up or the key set is requested. It then builds its lookup map once from the
	 * returned rows and serves all later getString and getObject calls from that map. As a result,
	 * this method is normally invoked once per bundle instance. For example, getString with the
	 * key UpgradeOptionsPage.recompileCheckBox.conciseHelpText first triggers this call and the
	 * map build, and then returns "Recompilar Objetos Inválidos". A later request for the matching
	 * extendedHelpText key returns "Recompilar objetos inválidos no fim do upgrade." from the same
	 * map, without calling this method again.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static table itself rather than a new array, so every instance of
		// this bundle reads the same rows. Because the superclass copies the pairs into its own
		// map when it first loads them, the map is built from the table as it stands at that first
		// lookup. Changes made to the table afterwards would not appear in a map that has already
		// been built.
		return contents;
	}
}
